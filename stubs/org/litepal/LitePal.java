/*
 * Stand-in for LitePal (not served by a registry). Plain: the app keeps its data in
 * db.WeatherDBOperate on SQLiteOpenHelper.
 */
package org.litepal;

import android.content.Context;

public class LitePal {

    /**
     * Empty here, whereas LitePal stores the context.
     */
    public static void initialize(Context context) {
    }
}
