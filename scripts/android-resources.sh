#!/usr/bin/env bash
# The Android part of the build, run by Maven in generate-sources:
# - unpacks the AARs that maven-dependency-plugin copied to target/aars and puts their classes on
#   the classpath (main AARs into target/classes, test-only ones into target/test-classes);
# - compiles their resources and src/main/res with aapt2 and links them into
#   target/resources.ap_, the apk that Robolectric loads, with the ids of the committed R classes
#   pinned by --stable-ids;
# - writes and compiles an R class for every library package from the merged R.txt.
# Usage: android-resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
work=$target/android
gen=$work/r-sources
mkdir -p "$work/aar" "$work/res" "$target/classes" "$target/test-classes"

unpack() { # AAR CLASSES_DIR
  local dest=$work/aar/$(basename "$1" .aar)
  if [ ! -d "$dest" ]; then
    unzip -q -o "$1" -d "$dest"
    # core >= 1.7 declares android:lStar (API 31), which the API 29 framework lacks; the local
    # attr keeps the ColorStateListItem_android_lStar index that core's code reads.
    if [ -d "$dest/res/values" ]; then
      sed -i 's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|' "$dest"/res/values/*.xml
    fi
  fi
  for jar in "$dest"/classes.jar "$dest"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
  done
}

for aar in "$target"/aars/main/*.aar; do
  unpack "$aar" "$target/classes"
done
for aar in "$target"/aars/test/*.aar; do
  if [ ! -f "$target/aars/main/$(basename "$aar")" ]; then unpack "$aar" "$target/test-classes"; fi
done

overlays=()
for aar in "$target"/aars/main/*.aar; do
  name=$(basename "$aar" .aar)
  if [ -d "$work/aar/$name/res" ]; then
    if [ ! -f "$work/res/$name.zip" ]; then
      aapt2 compile --dir "$work/aar/$name/res" -o "$work/res/$name.zip"
    fi
    overlays+=(-R "$work/res/$name.zip")
  fi
done
aapt2 compile --dir "$root/src/main/res" -o "$work/app.zip"

# Pinned ids: every hex field of the committed R classes, as "package:type/name = id"; style
# names keep their dots.
awk '$4 == "class" { type = $5 }
     $1 == "public" && $6 ~ /^0x/ {
       name = $4; if (type == "style") gsub("_", ".", name); sub(";", "", $6)
       print "in.jallaro.oceansofai:" type "/" name " = " $6 }' \
  "$root/src/main/java/in/jallaro/oceansofai/R.java" "$root/src/main/java/androidx/recyclerview/R.java" \
  > "$work/stable-ids.txt"

aapt2 link -o "$target/resources.ap_" -I "$framework" \
  --manifest "$root/src/main/AndroidManifest.xml" \
  --min-sdk-version 24 --target-sdk-version 34 --auto-add-overlay \
  "${overlays[@]}" -R "$work/app.zip" \
  --stable-ids "$work/stable-ids.txt" --output-text-symbols "$work/R.txt"

# One R class per library package: the symbols of its R.txt files, with the merged values.
rm -rf "$gen"
mkdir -p "$gen"
declare -A packages=()
for dir in "$work"/aar/*/; do
  if [ -s "$dir/R.txt" ]; then
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages[$package]+="$dir/R.txt "
  fi
done
for package in "${!packages[@]}"; do
  case $package in in.jallaro.oceansofai | androidx.recyclerview) continue ;; esac
  out=$gen/${package//.//}
  mkdir -p "$out"
  # shellcheck disable=SC2086
  sort -u -k2,2 -k3,3 ${packages[$package]} | awk -v package="$package" '
    FNR == NR { key = $2 " " $3; $1 = $2 = $3 = ""; value[key] = substr($0, 4); next }
    FNR == 1 { print "package " package ";\n\npublic final class R {" }
    $2 != type { if (type != "") print "  }"; type = $2; print "  public static final class " type " {" }
    { v = ($2 " " $3) in value ? value[$2 " " $3] : $4
      gsub(/[{}]/, "", v); if ($1 == "int[]") v = "{" v "}"
      print "    public static " $1 " " $3 " = " v ";" }
    END { if (type != "") print "  }"; print "}" }' "$work/R.txt" - > "$out/R.java"
done
find "$gen" -name R.java > "$work/r-sources.txt"
javac -nowarn -d "$target/classes" @"$work/r-sources.txt"
