/*
 * Keeps the preference key prefix and the chosen slot; getCurrentKey_name joins them, e.g. slot 3
 * gives "myhome3".
 */
package multi.farsi.sms;

import android.app.Application;

public class MyApp extends Application
{
    public String key_name ="myhome";
    public int num_multi = 8;

    public String getCurrentKey_name(){
        return key_name+selectedMulti;
    }
    public void setCurrentKey(int key){
        selectedMulti = key;
    }

    public int getCurrentKey(){
        return selectedMulti;
    }

    private static int selectedMulti = 0;

}
