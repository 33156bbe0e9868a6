package multi.farsi.sms;

import android.content.Context;
import android.telephony.SmsManager;

/**
 * Sends a text message straight to a number, without an SMS app in between.
 */
public class SendSMS
{
    /** The context is not needed: SmsManager.getDefault() serves the whole device. */
    public SendSMS(Context context)
    {
    }

    public void sendSMS(String phone, String message)
    {
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phone, null, message, null, null);
    }
}
