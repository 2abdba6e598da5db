package in.jallaro.oceansofai;

public final class R {

    private R() {
    }

    public static final class color {
        public static int black = 0x7f050021;
        public static int description = 0x7f05003f;
        public static int dialog_button_color = 0x7f050066;
        public static int drawer_background = 0x7f05006b;
        public static int drawer_header_background = 0x7f05006c;
        public static int drawer_header_subtitle = 0x7f05006d;
        public static int drawer_header_title = 0x7f05006e;
        public static int drawer_item = 0x7f05006f;
        public static int drawer_item_checked = 0x7f050070;
        public static int drawer_item_tint = 0x7f050071;
        public static int grid_item_color = 0x7f050076;
        public static int icon_background = 0x7f050079;
        public static int language_action_background = 0x7f05007a;
        public static int language_action_text = 0x7f05007b;
        public static int logo2_background = 0x7f05007c;
        public static int logo3_background = 0x7f05007d;
        public static int mainColorDark = 0x7f050231;
        public static int mainColorLight = 0x7f050232;
        public static int stroke_color = 0x7f05031e;
        public static int tabColor = 0x7f050325;
        public static int tab_background = 0x7f050326;
        public static int text = 0x7f050327;
        public static int title = 0x7f050328;
        public static int white = 0x7f05032b;

        private color() {
        }
    }

    public static final class drawable {
        public static int categories = 0x7f070084;
        public static int ic_check_circle_24 = 0x7f0700a6;
        public static int info = 0x7f0700b3;
        public static int item_background = 0x7f0700b4;
        public static int logo_round = 0x7f0700b5;
        public static int magnifier = 0x7f0700c1;
        public static int nav_category = 0x7f0700f1;
        public static int nav_home = 0x7f0700f2;
        public static int nav_info = 0x7f0700f3;
        public static int nav_language = 0x7f0700f4;
        public static int nav_moreapps = 0x7f0700f5;
        public static int nav_news = 0x7f0700f6;
        public static int nav_share = 0x7f0700f7;
        public static int nav_tips = 0x7f0700f8;
        public static int star_off = 0x7f070109;
        public static int star_on = 0x7f07010a;
        public static int tool_icon = 0x7f07010c;

        private drawable() {
        }
    }

    public static final class id {
        public static int aboutUsTextView = 0x7f08000e;
        public static int aboutUsToolbar = 0x7f08000f;
        public static int action_favorites = 0x7f08003f;
        public static int app_bar_search = 0x7f080055;
        public static int categories = 0x7f080072;
        public static int categoriesRecyclerView = 0x7f080073;
        public static int categoryToolsActivityProgressBar = 0x7f080074;
        public static int categoryToolsActivityRecyclerView = 0x7f080075;
        public static int descriptionTextView = 0x7f0800a0;
        public static int drawer_layout = 0x7f0800b6;
        public static int favoriteImageView = 0x7f0800ca;
        public static int favoriteRecyclerView = 0x7f0800cb;
        public static int gridLayout = 0x7f0800e2;
        public static int imageView = 0x7f0800f4;
        public static int languageActionButton = 0x7f080101;
        public static int languageNameTextView = 0x7f080102;
        public static int languageProgressBar = 0x7f080103;
        public static int languageRecyclerView = 0x7f080104;
        public static int languageSelectedChip = 0x7f080105;
        public static int languageStatusTextView = 0x7f080106;
        public static int languageToolbar = 0x7f080107;
        public static int nav_about = 0x7f08014e;
        public static int nav_home = 0x7f08014f;
        public static int nav_language = 0x7f080150;
        public static int nav_moreapps = 0x7f080151;
        public static int nav_news = 0x7f080152;
        public static int nav_share = 0x7f080153;
        public static int nav_tips = 0x7f080154;
        public static int nav_view = 0x7f080155;
        public static int progressBar = 0x7f08018f;
        public static int recyclerView = 0x7f080195;
        public static int recyclerView2 = 0x7f080196;
        public static int tabLayout = 0x7f0801dc;
        public static int tabTextView = 0x7f0801de;
        public static int tipsTextView = 0x7f0801fd;
        public static int tipsToolbar = 0x7f0801fe;
        public static int titleTextView = 0x7f080201;
        public static int toolbar = 0x7f080204;
        public static int viewPager = 0x7f080219;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_about_us = 0x7f0b001c;
        public static int activity_category = 0x7f0b001d;
        public static int activity_category_tools = 0x7f0b001e;
        public static int activity_favorites = 0x7f0b001f;
        public static int activity_language_manager = 0x7f0b0020;
        public static int activity_main = 0x7f0b0021;
        public static int activity_tips = 0x7f0b0022;
        public static int category_item = 0x7f0b0026;
        public static int fragment_1 = 0x7f0b0037;
        public static int fragment_2 = 0x7f0b0038;
        public static int fragment_grid_view = 0x7f0b0039;
        public static int grid_item = 0x7f0b003a;
        public static int item_language_option = 0x7f0b003d;
        public static int nav_header = 0x7f0b0071;
        public static int tab_layout = 0x7f0b007d;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu = 0x7f0d0000;
        public static int nav_menu = 0x7f0d0001;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int logo3 = 0x7f0e0000;
        public static int logo3_foreground = 0x7f0e0001;
        public static int logo3_round = 0x7f0e0002;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int ainews = 0x7f100000;
        public static int art = 0x7f100001;
        public static int avatars = 0x7f100002;
        public static int best = 0x7f100003;
        public static int coding = 0x7f100004;
        public static int compare_json_duplicates = 0x7f100005;
        public static int dating = 0x7f100006;
        public static int find_duplicates = 0x7f100007;
        public static int funtools = 0x7f100009;
        public static int imageediting = 0x7f10000a;
        public static int jobs = 0x7f10000b;
        public static int logo = 0x7f10000c;
        public static int music = 0x7f10000d;
        public static int new_websites = 0x7f10000e;
        public static int presentations = 0x7f10000f;
        public static int prompts = 0x7f100010;
        public static int searchengine = 0x7f100011;
        public static int socialmedia = 0x7f100012;
        public static int startup = 0x7f100013;
        public static int summarizer = 0x7f100014;
        public static int test = 0x7f100015;
        public static int texttospeech = 0x7f100016;
        public static int transcriber = 0x7f100017;
        public static int videoediting = 0x7f100019;
        public static int videogenerator = 0x7f10001a;
        public static int websites = 0x7f10001b;
        public static int writing = 0x7f10001c;

        private raw() {
        }
    }

    public static final class string {
        public static int about_message = 0x7f11001b;
        public static int about_title = 0x7f11001c;
        public static int app_name = 0x7f11001e;
        public static int close_nav = 0x7f110031;
        public static int default_web_client_id = 0x7f110045;
        public static int first_launch_change_language = 0x7f11004e;
        public static int first_launch_continue_english = 0x7f11004f;
        public static int first_launch_language_message = 0x7f110050;
        public static int first_launch_language_title = 0x7f110051;
        public static int gcm_defaultSenderId = 0x7f110052;
        public static int google_api_key = 0x7f110053;
        public static int google_app_id = 0x7f110054;
        public static int google_crash_reporting_api_key = 0x7f110055;
        public static int google_storage_bucket = 0x7f110056;
        public static int language_add = 0x7f11005a;
        public static int language_download = 0x7f11005b;
        public static int language_download_failed = 0x7f11005c;
        public static int language_downloaded = 0x7f11005d;
        public static int language_downloading = 0x7f11005e;
        public static int language_not_downloaded = 0x7f11005f;
        public static int language_select = 0x7f110060;
        public static int language_selected = 0x7f110061;
        public static int language_title = 0x7f110062;
        public static int ok = 0x7f1100d5;
        public static int open_nav = 0x7f1100d6;
        public static int project_id = 0x7f1100dc;
        public static int share_app_message = 0x7f1100e8;
        public static int share_via = 0x7f1100e9;
        public static int tips_content = 0x7f1100ed;
        public static int tips_title = 0x7f1100ee;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_OceansOfAI = 0x7f120275;
        public static int Theme_OceansOfAI_MainActivity = 0x7f120276;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f140000;
        public static int data_extraction_rules = 0x7f140001;

        private xml() {
        }
    }
}
