#!/usr/bin/env bash
# Provisions WildFly 26.1.3.Final (org.wildfly:wildfly-dist from Maven Central) where it is
# missing: the MySQL driver as a module, the datasource java:/VasDS on the VAS database, and the
# application user vas that the remote clients (src/main/resources/wildfly-config.xml) and the
# console's sign-in page sign in as. Then deploys vasgate-1.1.ear (built by mvn package),
# (re)starts WildFly on 127.0.0.1 with VASGATE_HOME at 002_vas, and waits for the deployment.
set -euo pipefail
cd "$(dirname "$0")/.."
VAS=$(pwd)
WILDFLY_HOME=${WILDFLY_HOME:-$HOME/wildfly-26.1.3.Final}
ear=ear/target/vasgate-1.1.ear
[ -f "$ear" ] || { echo "build the EAR first: mvn -B -ntp package -DskipTests"; exit 1; }

if [ ! -x "$WILDFLY_HOME/bin/standalone.sh" ]; then
  tmp=$(mktemp -d)
  mvn -B -ntp -q dependency:copy -Dartifact=org.wildfly:wildfly-dist:26.1.3.Final:zip -DoutputDirectory="$tmp"
  mvn -B -ntp -q dependency:copy -Dartifact=com.mysql:mysql-connector-j:8.0.33 -DoutputDirectory="$tmp"
  unzip -q "$tmp/wildfly-dist-26.1.3.Final.zip" -d "$(dirname "$WILDFLY_HOME")"
  "$WILDFLY_HOME/bin/jboss-cli.sh" <<CLI
embed-server --std-out=discard
module add --name=com.mysql --resources=$tmp/mysql-connector-j-8.0.33.jar --dependencies=javax.api,javax.transaction.api
/subsystem=datasources/jdbc-driver=mysql:add(driver-name=mysql,driver-module-name=com.mysql,driver-class-name=com.mysql.cj.jdbc.Driver)
data-source add --name=VasDS --jndi-name=java:/VasDS --driver-name=mysql --connection-url=jdbc:mysql://127.0.0.1:3306/vas --user-name=vas --password=vas
stop-embedded-server
CLI
  "$WILDFLY_HOME/bin/add-user.sh" -a -s -u vas -p 'vas-Gate1'
  rm -rf "$tmp"
fi

# a WildFly that is running may have been started for another checkout: start it anew from this one
if curl -s -o /dev/null http://127.0.0.1:8080/; then
  "$WILDFLY_HOME/bin/jboss-cli.sh" -c --command=:shutdown >/dev/null
  while curl -s -o /dev/null http://127.0.0.1:8080/; do sleep 1; done
fi
deployments=$WILDFLY_HOME/standalone/deployments
rm -f "$deployments"/vasgate-1.1.ear.*
cp "$ear" "$deployments/"
cd "$VAS"
VASGATE_HOME=$VAS nohup "$WILDFLY_HOME/bin/standalone.sh" -b 127.0.0.1 > "$WILDFLY_HOME/standalone/console.log" 2>&1 &
for i in $(seq 180); do
  [ -f "$deployments/vasgate-1.1.ear.deployed" ] && { echo "WildFly is up on 127.0.0.1:8080 with vasgate-1.1 at /vasgate"; exit 0; }
  [ -f "$deployments/vasgate-1.1.ear.failed" ] && { cat "$deployments/vasgate-1.1.ear.failed"; exit 1; }
  sleep 1
done
echo "vasgate-1.1 was not deployed in time; see $WILDFLY_HOME/standalone/console.log"; exit 1
