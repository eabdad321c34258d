#!/usr/bin/env bash
# Run by pom.xml in generate-sources. Unpacks the aars that maven-dependency-plugin copied under
# target/aar: their classes go to target/classes (main) or target/test-classes (test), their res/
# beside the app's to Debian's aapt, which writes R for the app and each library and the resource
# package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/target"
res=() packages=()
for scope in main test; do
  classes=classes; [ $scope = test ] && classes=test-classes
  mkdir -p $classes
  for aar in aar/$scope/*.aar; do
    dir=aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "../../$aar" && cd "../../$classes" && jar xf "../$dir/classes.jar")
    if [ $scope = main ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
  done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J generated-sources/r -F app.ap_
