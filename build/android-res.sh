#!/usr/bin/env bash
# Makes R.java and the resources apk that Robolectric reads, with Debian's aapt:
# the app's res (src/main/res) over the res of every AAR the build uses, linked against the
# framework resources in $2. Also puts each AAR's classes.jar (and libs/*.jar) into
# target/classes (main AARs) or target/test-classes (test-only AARs), as Maven puts no AAR on a class path.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
app_packages=cn.solbedor.base:cn.solbedor.faceocr:cn.solbedor.rximagepicker_support_yzw:com.dalnebex.rximagepicker:com.dalnebex.rximagepicker_extension:com.rich.oauth

stamp="$target/aar/.stamp"
if [ -f "$stamp" ] && [ -f "$target/resources.ap_" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$base/pom.xml" "$0" -newer "$stamp" 2>/dev/null)" ]; then
  exit 0
fi

rm -rf "$target/aar/x" "$target/generated-sources/r"
mkdir -p "$target/aar/x" "$target/generated-sources/r" "$target/classes" "$target/test-classes"
res_args=()
packages=$app_packages
for scope in main test; do
  out="$target/classes"; [ "$scope" = test ] && out="$target/test-classes"
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$target/aar/x/$name"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$out" && jar xf "$dir/classes.jar")
    for lib in "$dir"/libs/*.jar; do [ -e "$lib" ] && (cd "$out" && jar xf "$lib"); done
    # Kotlin's *.kotlin_module files stay: they index top-level functions (e.g. viewModelScope).
    [ -d "$out/META-INF" ] && find "$out/META-INF" -mindepth 1 -maxdepth 1 ! -name '*.kotlin_module' -exec rm -rf {} +
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt 1 reads neither <id name=".."/> nor a redeclared android: attr with a format.
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+") format="[^"]+"#\1#g' \
        -e 's#<attr format="[^"]+" (name="android:[^"]+")#<attr \1#g' {} +
      res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
  done
done

# A stand-in in stubs/ replaces the served class of its name (React Native's native-backed ones).
(cd "$base/stubs" && find . -name '*.java') | while read -r f; do rm -f "$target/classes/${f%.java}.class" "$target/classes/${f%.java}"\$*.class; done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  -I "$framework" --extra-packages "$packages" \
  -F "$target/resources.ap_"
touch "$stamp"
