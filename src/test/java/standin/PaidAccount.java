package standin;

import java.time.LocalDate;
import java.util.Properties;

/** Test code only: marks an account paid in the stand-in server's store, which payment never does. */
public class PaidAccount {

    /** vipType 1 = month, 12 = year. */
    public static void markPaid(String unionid, int vipType) {
        synchronized (StandInServer.class) {
            Properties users = StandInServer.users();
            users.setProperty(unionid + ".vip_type", String.valueOf(vipType));
            users.setProperty(unionid + ".expires_time",
                    (vipType == 12 ? LocalDate.now().plusYears(1) : LocalDate.now().plusMonths(1)).toString());
            StandInServer.save(users);
        }
    }
}
