/*
 * Runs one whole session in the order a game would, printing each answer the proxy recorded.
 */
package com.belrevex.ft;

import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Starts the app as a game does and prints what each callback got: mvn -q test -Dtest=GameExample */
@RunWith(RobolectricTestRunner.class)
public class GameExample extends Game {

    @Test
    public void play() throws Exception {
        start();
        // init answers only after the splash result is forwarded, so this must come before next().
        runSplash();
        System.out.println("init -> " + next());
        channel.login(activity, null);
        System.out.println("login -> " + next());
        // Reporting role data calls none of the game's callbacks, so no next() follows. A next()
        // here would take pay's answer.
        channel.setUserExtData(activity, Map.of("ACTION", "1", "ZONE_ID", "3", "ZONE_NAME", "Zone 3",
                "ROLE_ID", "42", "ROLE_NAME", "Hero", "ROLE_LEVEL", "7"));
        // 499 is the amount in the unit PayParams uses; the server accepts it because it is
        // positive.
        channel.pay(activity, new PayParams("gems_100", "100 gems", 499), (PayCallback) callbacks);
        System.out.println("pay -> " + next());
        channel.logout(activity, null);
        System.out.println("logout -> " + next());
        channel.exit(activity, null, (ExitCallback) callbacks);
        System.out.println("exit -> " + next());
    }
}
