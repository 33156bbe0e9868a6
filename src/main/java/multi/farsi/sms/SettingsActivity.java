/*
 * Edits and stores the settings for one numbered slot: phone, password, charge, credit and a
 * display name, all kept in the private "data" SharedPreferences. onCreate reads the slot number
 * from MyApp and fills the fields through defineWidget and setDataIntoDesign. It then wires the
 * save buttons in ButtonListner. Both save buttons write every field; when the save-password
 * toggle is off, they first ask for the password in a dialog. The save-and-send paths also build a
 * "!!*" message and pass it to sendSMSReject, which either opens an SMS chooser or sends directly
 * through SendSMS, depending on a stored flag.
 */
package multi.farsi.sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class SettingsActivity extends Activity implements View.OnClickListener{
	Button cancel_btn, btn_save_and_send, btn_save, help_btn;
	Dialog dialog;
	EditText phone, password, credit, charge;
	private SharedPreferences shared;
	/**
	 * A single editor is shared by every listener in this class; each batch of puts ends with
	 * commit(), which writes synchronously before the following reads of shared.
	 */
	private SharedPreferences.Editor editor;
	ToggleButton tongle_save_pass;
	private EditText editText0;
	private MyApp myApp;
	/**
	 * The slot number appended to every per-slot key, so the values of different slots never
	 * collide; for example, with cur 2 the phone is stored under "phone2". It is read once in
	 * onCreate.
	 */
	private int cur;
	/**
	 * Public and static, so any class can set it; onRestart checks it and closes this activity as
	 * soon as it comes back into view.
	 */
	public static boolean FROM_ADV = false;
	
	/**
	 * Used by save-and-send when the toggle is off. The password typed here goes only into the
	 * outgoing message. What gets stored under "password"+cur is the main password field's text,
	 * which the toggle listener empties when the toggle is switched off. Unlike the main button
	 * path, this one does not write the display-name key.
	 */
	void showPWDialog() {
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_pw);
		dialog.setTitle("\u0644\u0637\u0641\u0627 \u0631\u0645\u0632 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u064a\u064a\u062f ");
		// Keeps the soft keyboard open as soon as the dialog appears, so the password can be typed
		// at once.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		final EditText voucher_et = (EditText) dialog
				.findViewById(R.id.PWeditTextVoucher);
		Button dialogButton = (Button) dialog
				.findViewById(R.id.PWbuttonVoucherOK);
		Button dialogButtonCancel = (Button) dialog
				.findViewById(R.id.PWbuttonVoucherCancel);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pw = voucher_et.getText().toString();
				// The dialog password stands in for the password field here. Phone, charge and
				// credit must still be non-empty, but the main password field is not checked.
				if (phone.getText().toString().equals("")
						|| charge.getText().toString().equals("")
						|| pw.equals("") || credit.getText().toString().equals(""))
					Toast.makeText(getApplicationContext(),
							"\u0634\u0645\u0627\u0631\u0647 \u0633\u06cc\u0645 \u06a9\u0627\u0631\u062a \u062f\u0631 \u0628\u062e\u0634 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0648\u0627\u0631\u062f \u0646\u0634\u062f\u0647 !",
							Toast.LENGTH_SHORT).show();
				else {
					String phoneNumber = phone.getText().toString();
					editor.putBoolean("firstTime"+cur, false);
					editor.putString("phone"+cur, phoneNumber);
					editor.putString("password"+cur, password.getText().toString());
					editor.putString("charge"+cur, charge.getText().toString());
					editor.putString("credit"+cur, credit.getText().toString());
					editor.commit();

					Log.i("phone set", shared.getString("phone"+cur, ""));
					Toast.makeText(SettingsActivity.this, "\u0630\u062e\u064a\u0631\u0647 \u0634\u062f",
							Toast.LENGTH_SHORT).show();
					MainActivity.notification = false;
					// The message is built from the values just committed. For example, pw "1234"
					// with credit "5000" gives "!!*1234*815000".
					sendSMSReject(shared.getString("phone"+cur, ""), "!!*" + pw + "*81" + shared.getString("credit"+cur, ""));

					finish();
				}
			}
		});
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Same flow as showPWDialog, but it saves without sending anything. Here the typed password is
	 * only tested for being non-empty and is then discarded.
	 */
	void showPWDialogOnly() {
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_pw);
		dialog.setTitle("\u0644\u0637\u0641\u0627 \u0631\u0645\u0632 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u064a\u064a\u062f ");
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		final EditText voucher_et = (EditText) dialog
				.findViewById(R.id.PWeditTextVoucher);
		Button dialogButton = (Button) dialog
				.findViewById(R.id.PWbuttonVoucherOK);
		Button dialogButtonCancel = (Button) dialog
				.findViewById(R.id.PWbuttonVoucherCancel);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pw = voucher_et.getText().toString();
				if (phone.getText().toString().equals("")
						|| charge.getText().toString().equals("")
						|| pw.equals("") || credit.getText().toString().equals(""))
					Toast.makeText(getApplicationContext(),
							"\u0634\u0645\u0627\u0631\u0647 \u0633\u06cc\u0645 \u06a9\u0627\u0631\u062a \u062f\u0631 \u0628\u062e\u0634 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0648\u0627\u0631\u062f \u0646\u0634\u062f\u0647 !",
							Toast.LENGTH_SHORT).show();
				else {
					String phoneNumber = phone.getText().toString();
					editor.putBoolean("firstTime"+cur, false);
					editor.putString("phone"+cur, phoneNumber);
					editor.putString("password"+cur, password.getText().toString());
					editor.putString("charge"+cur, charge.getText().toString());
					editor.putString("credit"+cur, credit.getText().toString());
					editor.commit();

					Log.i("phone set", shared.getString("phone"+cur, ""));
					Toast.makeText(SettingsActivity.this, "\u0630\u062e\u064a\u0631\u0647 \u0634\u062f",
							Toast.LENGTH_SHORT).show();

					finish();
				}
			}
		});
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_settings);

		myApp = (MyApp) getApplication();
		// cur is read only once here, so a change to the current key while this activity is open
		// is not picked up.
		cur = myApp.getCurrentKey();
		shared = getSharedPreferences("data", MODE_PRIVATE);
		editor = shared.edit();

		editText0 = (EditText) findViewById(R.id.editText0);

		// Slot 1 falls back to a fixed default name when none is stored; every other slot falls
		// back to an empty string.
		if (myApp.getCurrentKey() == 1)
			editText0.setText(shared
					.getString(myApp.getCurrentKey_name(), "\u062e\u0627\u0646\u0647"));
		else
			editText0.setText(shared.getString(myApp.getCurrentKey_name(), ""));
		
		// Pressing Done commits the name at once, without pressing a save button. Returning false
		// leaves the event unconsumed, so the editor's default Done handling still runs.
		editText0.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					editor.putString(myApp.getCurrentKey_name(), editText0.getText().toString());
					
					editor.commit();
					
					Log.e("commit", editText0.getText().toString());
				}
				return false;
			}
		});

		MainActivity.inMainPage = false;
		
		// defineWidget must run first, because setDataIntoDesign and ButtonListner dereference the
		// views it assigns.
		defineWidget();
		setDataIntoDesign();
		ButtonListner();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		if(FROM_ADV)
			finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; it returns true, while every other key keeps the
		// default behaviour of super.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP reuses an existing MainActivity in the task and finishes the activities
			// above it, this one included.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}

		return ret;
	}
	
	@Override
	public void onBackPressed() {
		// Starts MainActivity without CLEAR_TOP and does not call super, so this method does not
		// finish the activity itself.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 
	 * Define Widgets
	 */
	private void defineWidget() {
		phone = (EditText) findViewById(R.id.editText1);
		password = (EditText) findViewById(R.id.editText2);
		// Note the view mapping: charge reads editText4 and credit reads editText3.
		charge = (EditText) findViewById(R.id.editText4);
		credit = (EditText) findViewById(R.id.editText3);
		
		btn_save_and_send = (Button) findViewById(R.id.buttonSaveAndSend);
		cancel_btn = (Button) findViewById(R.id.buttonCancel);
		help_btn = (Button) findViewById(R.id.buttonHelp);
		btn_save = (Button) findViewById(R.id.btn_save);
		tongle_save_pass = (ToggleButton) findViewById(R.id.tongle_save_pass);
		// When no choice has been stored for this slot, the toggle starts checked, so the password
		// is saved by default.
		tongle_save_pass.setChecked(shared.getBoolean("save_pass"+cur, true));
	}

	/**
	 * 
	 * Enable Button Listeners
	 */
	private void ButtonListner() {
		tongle_save_pass
				.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Switching the toggle off wipes the password from the field and from
						// storage right away. Switching it back on restores nothing.
						if (!isChecked) {
							password.setText("");
							editor.putString("password"+cur, password.getText().toString());
							editor.commit();
						}
					}
				});
		btn_save_and_send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				boolean checked = tongle_save_pass.isChecked();

				// save_pass is committed before validation, so the toggle state is kept even if
				// the save that follows is rejected.
				editor.putBoolean("save_pass"+cur, checked);
				editor.commit();

				if (!checked) {

					showPWDialog();
					
				} else {
					// With the toggle on, all four fields, password included, must be non-empty;
					// otherwise only a toast is shown and nothing else is written.
					if (phone.getText().toString().equals("")
							|| charge.getText().toString().equals("")
							|| password.getText().toString().equals("")
							|| credit.getText().toString().equals(""))
						Toast.makeText(getApplicationContext(),
								"\u0634\u0645\u0627\u0631\u0647 \u0633\u06cc\u0645 \u06a9\u0627\u0631\u062a \u062f\u0631 \u0628\u062e\u0634 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0648\u0627\u0631\u062f \u0646\u0634\u062f\u0647 !",
								Toast.LENGTH_SHORT).show();
					else {
						String phoneNumber = phone.getText().toString();
						editor.putString(myApp.getCurrentKey_name(), editText0.getText().toString());
						editor.putBoolean("firstTime"+cur, false);
						editor.putString("phone"+cur, phoneNumber);
						editor.putString("password"+cur, password.getText().toString());
						editor.putString("charge"+cur, charge.getText().toString());
						editor.putString("credit"+cur, credit.getText().toString());
						editor.commit();
	
						Log.i("phone set", shared.getString("phone"+cur, ""));
						Toast.makeText(SettingsActivity.this, "\u0630\u062e\u064a\u0631\u0647 \u0634\u062f",
								Toast.LENGTH_SHORT).show();
						MainActivity.notification = false;
						// Reads the just-committed values back to build the message; it has the
						// same "!!*" + password + "*81" + credit shape as in showPWDialog.
						sendSMSReject(shared.getString("phone"+cur, ""), "!!*" + shared.getString("password"+cur, "") + "*81" + shared.getString("credit"+cur, ""));
	
						finish();
					}
				}
			}
		});
		// Mirrors save-and-send step for step, but it neither clears MainActivity.notification nor
		// sends a message.
		btn_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				boolean checked = tongle_save_pass.isChecked();

				editor.putBoolean("save_pass"+cur, checked);
				editor.commit();

				if (!checked) {

					showPWDialogOnly();
					
				} else {
					if (phone.getText().toString().equals("")
							|| charge.getText().toString().equals("")
							|| password.getText().toString().equals("")
							|| credit.getText().toString().equals(""))
						Toast.makeText(getApplicationContext(),
								"\u0634\u0645\u0627\u0631\u0647 \u0633\u06cc\u0645 \u06a9\u0627\u0631\u062a \u062f\u0631 \u0628\u062e\u0634 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0648\u0627\u0631\u062f \u0646\u0634\u062f\u0647 !",
								Toast.LENGTH_SHORT).show();
					else {
						String phoneNumber = phone.getText().toString();
						editor.putString(myApp.getCurrentKey_name(), editText0.getText().toString());
						editor.putBoolean("firstTime"+cur, false);
						editor.putString("phone"+cur, phoneNumber);
						editor.putString("password"+cur, password.getText().toString());
						editor.putString("charge"+cur, charge.getText().toString());
						editor.putString("credit"+cur, credit.getText().toString());
						editor.commit();
	
						Log.i("phone set", shared.getString("phone"+cur, ""));
						Toast.makeText(SettingsActivity.this, "\u0630\u062e\u064a\u0631\u0647 \u0634\u062f",
								Toast.LENGTH_SHORT).show();
	
						finish();
					}
				}
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Returns to MainActivity without saving the fields and without calling finish()
				// here.
				Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		help_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Reuses the shared dialog field, so this replaces whatever dialog was stored
				// there before.
				dialog = new Dialog(SettingsActivity.this);
				dialog.setContentView(R.layout.help_dialog);
				dialog.setTitle("\u062a\u0648\u0636\u06cc\u062d\u0627\u062a");

				Button dialogButton = (Button) dialog
						.findViewById(R.id.buttonReturn);
				// if button is clicked, close the custom dialog
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	void setDataIntoDesign() {
		// Only non-empty stored values are appended. An unsaved slot therefore leaves each field
		// as the layout defines it.
		if (!shared.getString("phone"+cur, "").equals(""))
			phone.append(shared.getString("phone"+cur, ""));
		if (!shared.getString("password"+cur, "").equals(""))
			password.append(shared.getString("password"+cur, ""));
		if (!shared.getString("charge"+cur, "").equals(""))
			charge.append(shared.getString("charge"+cur, ""));

		if (!shared.getString("credit"+cur, "").equals(""))
			credit.append(shared.getString("credit"+cur, ""));

	}

	private void sendSMSReject(String phone, String message) {

		// The send_option flag defaults to true, which opens a chooser limited to SMS apps. When
		// it is false, the message is sent in the background through SendSMS, with no user step.
		if (shared.getBoolean("send_option"+cur, true)) {

			Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
			smsIntent.setData(Uri.parse("smsto:" + phone)); // This ensures only
															// SMS apps respond
			smsIntent.putExtra("sms_body", message);
			Intent chooser = Intent.createChooser(smsIntent,
					"Choose an application to send SMS");
			try {
				// If no activity can handle the chooser, the exception is caught and a short toast
				// is shown instead.
				startActivityForResult(chooser, 999); // 999 is requestcode
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "SMS failed, please try again later.",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			SendSMS sms = new SendSMS(getApplicationContext());
			sms.sendSMS(phone, message);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_settings, menu);
		return true;
	}

	@Override
	protected void onDestroy()
	{
	  super.onDestroy();
	  // Walks the view tree under root2 to drop drawable callbacks and child views, and then asks
	  // the runtime for a garbage collection.
	  unbindDrawables(findViewById(R.id.root2));
	  System.gc();
	}
	/**
	 * Recursive over the whole tree. It clears the background's callback so the drawable no longer
	 * points back to its view. For a group, it visits every child before removeAllViews detaches
	 * them, because the loop bound reads getChildCount on each pass.
	 */
	private void unbindDrawables(View view)
	{
	  if (view.getBackground() != null)
	  {
	    view.getBackground().setCallback(null);
	  }
	  if (view instanceof ViewGroup)
	  {
	    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
	    {
	      unbindDrawables(((ViewGroup) view).getChildAt(i));
	    }
	    ((ViewGroup) view).removeAllViews();
	  }
	}
	
	void showInforDialog(String text) {
		// A local final dialog, separate from the dialog field, so the OK handler dismisses
		// exactly this instance.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.infor);
		((TextView)dialog.findViewById(R.id.tv_header)).setText("\u062a\u0648\u0636\u06cc\u062d");

		TextView tv_text = (TextView)dialog.findViewById(R.id.tv_info);
		tv_text.setText(text);

		Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Same layout pattern as showInforDialog, but it shows the drawable resource id it is given
	 * instead of text.
	 */
	void showInforDialogImage3(int id) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.infor_image);
		((TextView)dialog.findViewById(R.id.tv_header)).setText("\u062a\u0648\u0636\u06cc\u062d");

		ImageView iv_info = (ImageView)dialog.findViewById(R.id.iv_info);
		iv_info.setImageResource(id);

		Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Each info button shows its own drawable, btn_demo opens MyIntro2, and any other id falls
		// through with no effect.
		switch (v.getId()) {
		case R.id.btn_info_0: {
			showInforDialogImage3(R.drawable.info0);
			break;
		}
		case R.id.btn_info_1: {
			showInforDialogImage3(R.drawable.info1);
			break;
		}
		case R.id.btn_info_2: {
			showInforDialogImage3(R.drawable.info2);
			break;
		}
		case R.id.btn_info_3: {
			showInforDialogImage3(R.drawable.info3_2);
			break;
		}
		case R.id.btn_info_4: {
			showInforDialogImage3(R.drawable.info4_2);
			break;
		}
		case R.id.btn_demo: {
			Intent intent = new Intent(this, MyIntro2.class);
			startActivity(intent);
			break;
		}
		}
	}
}
