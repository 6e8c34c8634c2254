#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar (compile scope into target/classes,
# test scope into target/test-classes) and runs aapt once over the app's and the AARs' resources: it makes
# R for com.SelvaVik and each AAR's package, and target/resources.ap_ for Robolectric.
set -e
cd target
rm -rf aar-x generated-sources/r && mkdir -p aar-x generated-sources/r classes test-classes
res=() pkgs=()
for aar in aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")") x=aar-x/$(basename "$aar" .aar)
  mkdir -p "$x" && (cd "$x" && jar xf "../../$aar")
  if [ -f "$x/classes.jar" ]; then
    (cd "$([ "$scope" = test ] && echo test-classes || echo classes)" && jar xf "../$x/classes.jar")
  fi
  if [ -n "$(ls -A "$x/res" 2>/dev/null)" ]; then
    res+=(-S "$x/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J generated-sources/r -F resources.ap_
