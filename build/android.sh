#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AARs that copy-dependencies put in
# target/aar (their classes into target/classes) and links the resources with Debian's aapt2 into
# target/resources.ap_ and the R classes of every package the code imports.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-x $t/res-zip $t/generated-sources/r
mkdir -p $t/aar-x $t/res-zip $t/generated-sources/r $t/classes
links=()
packages=com.lanvelia:com.lanvelia.rain:com.dalnora:com.tool:com.module.wifinear:com.module.wifilibrary
packages=$packages:com.module.homelibrary:com.module.newslibrary:com.module.powersaving:com.module.speedTest
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-x/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o $t/res-zip/$name.zip
    links+=(-R $t/res-zip/$name.zip)
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
done
aapt2 compile --dir src/main/res -o $t/res-zip/app.zip
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  "${assets[@]}" --java $t/generated-sources/r --auto-add-overlay "${links[@]}" -R $t/res-zip/app.zip \
  --extra-packages "$packages" -o $t/resources.ap_
