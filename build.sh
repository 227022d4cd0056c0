#!/bin/sh
# Maven runs this before compiling (argument: the JDK's home). It builds the C stand-ins in
# stubs/native into target/native for this machine, and the resource apks Robolectric loads:
# target/app.ap_ (the Yeshen channel package) and target/base.ap_ (the base package, whose config
# names no channel plugin, so the mock channel runs). It also takes the classes out of the AARs
# Maven copied into target/aar, and makes the server stand-in's TLS key and certificate
# (target/stub-tls.p12, for the names stubs/hosts points here), which the app's JVM trusts.
set -e
JDK="$1"
mkdir -p target/native target/base/assets
for lib in cocos2dlua rh_encrypt; do
    gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" \
        -o target/native/lib$lib.so stubs/native/$lib.c -ldl
done
AAPT="aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -I /usr/share/android-framework-res/framework-res.apk"
$AAPT -A src/main/assets -F target/app.ap_
grep -v '^RH_PLUGIN_' src/main/assets/rh_config.properties > target/base/assets/rh_config.properties
$AAPT -A target/base/assets -F target/base.ap_
for aar in monitor espresso-idling-resource; do
    (cd target/aar && "$JDK/bin/jar" xf $aar.aar classes.jar && mv classes.jar $aar.jar)
done
[ -f target/stub-tls.p12 ] || "$JDK/bin/keytool" -genkeypair -alias stub -keyalg RSA -validity 3650 \
    -dname CN=sdk-server.example -ext SAN=dns:sdk-server.example,dns:dalsabex.example,dns:api.example,dns:localhost \
    -keystore target/stub-tls.p12 -storetype PKCS12 -storepass stubtls >/dev/null 2>&1
