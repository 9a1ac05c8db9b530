#!/bin/bash
# Unpacks the Android libraries (aar) that Maven copied to target/aar: their classes go on the
# class path through target/classes, their resources go to aapt, which makes R and the resource apk.
set -e
cd target
res=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "../$(basename "$aar")")
  [ "$(basename "$dir")" = monitor-1.8.0 ] && continue
  (mkdir -p classes && cd classes && jar xf "../$dir/classes.jar")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  --extra-packages android.support.compat:android.support.v7.recyclerview:android.support.v7.appcompat:android.support.constraint:com.google.android.gms.common \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
# Native stand-ins (stubs/native/*.c) become target/native/lib<name>.so, on java.library.path in tests.
jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p native
for c in ../stubs/native/*.c; do
  if [ -e "$c" ]; then gcc -shared -fPIC -I"$jh/include" -I"$jh/include/linux" -o "native/lib$(basename "${c%.c}").so" "$c"; fi
done
