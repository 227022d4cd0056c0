#!/bin/sh
# The start (see stubs/host/stubs/Start.java): builds the app, then runs it under Robolectric with
# the engine's calls read from standard input. "sh stubs/start.sh base" starts the base package.
cd "$(dirname "$0")/.."
mvn -q -B -Dstyle.color=never test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test </dev/null || exit 1
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
    -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=target/stub-tls.p12 \
    -Djavax.net.ssl.trustStorePassword=stubtls -Drobolectric.logging=stderr \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt):target/aar/monitor.jar:target/aar/espresso-idling-resource.jar" \
    stubs.Start "$@"
