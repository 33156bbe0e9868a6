package multi.farsi.sms;

import android.content.Context;
import android.telephony.SmsManager;

/**
 * Sends a text message straight to a number, without an SMS app in between.
 */
public class SendSMS
{
    private final Context context;

    public SendSMS(Context context)
    {
        this.context = context;
    }

    public void sendSMS(String phone, String message)
    {
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phone, null, message, null, null);
    }
}
