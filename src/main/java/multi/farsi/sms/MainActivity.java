/*
 * Turns taps on ten command buttons into short SMS texts addressed to a device number stored in
 * the private "data" preferences. Every preference name ends with cur, the current key number
 * taken from MyApp, so each key keeps its own phone, password, charge prefix and options. A tap
 * either builds the text from the stored password or, when save_pass is false, asks for the
 * password in showPWDialog. Both paths check the stored phone and finish in sendSMSReject, which
 * adds a "!!" prefix and then either opens an SMS-app chooser or calls SendSMS directly. onResume
 * refreshes the key, label and background whenever the screen returns.
 */
package multi.farsi.sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {

	/**
	 * Command buttons filled in by defineWidgets. They are null until it runs, so setClickable and
	 * buttonsListners must be called after it.
	 */
	Button btn_arm, btn_disarm, btn_on, btn_off, btn_z4_status,
			btn_alarm_stop, btn_check_charge, btn_open, btn_setting,
			btn_g1_status, btn_charge;
	/**
	 * Found directly in onCreate rather than in defineWidgets. Its background is the current key's
	 * picture from bg, and no click listener is set on it here.
	 */
	private Button btn_z4;

	/**
	 * Shared by showPWDialog and the charge voucher dialog in buttonsListners. The listeners read
	 * this field when clicked, so they act on whichever dialog was assigned last.
	 */
	Dialog dialog;
	EditText phoneNumber;
	EditText messageText;

	/**
	 * Opened on the private "data" file in onCreate. The editor below is taken once and reused for
	 * every write, and each write is followed by commit.
	 */
	SharedPreferences shared;
	SharedPreferences.Editor editor;
	/**
	 * Shows the name stored under the current key's name from MyApp.
	 */
	private TextView tv_home_text;

	/**
	 * Used by sendSMSReject only when send_option for the current key is stored as false.
	 */
	SendSMS sms;

	private MyApp myApp;
	/**
	 * Copy of myApp.getCurrentKey(), taken in onCreate and again in onResume. Every preference
	 * name below is built from it.
	 */
	private int cur = 0;
	/**
	 * Set to false by every send path just before it calls sendSMSReject.
	 */
	public static Boolean notification = false;

	/**
	 * Set to true in onCreate.
	 */
	public static boolean inMainPage = false;

	@Override
	protected void onResume() {
		super.onResume();
		// The buttons were filled in during onCreate, which runs before the first onResume, so
		// none of them is null here.
		setClickable(true);
		// Reads the key again because another screen, such as SettingsActivity, may have changed
		// it. Every preference name built after this uses the new value.
		cur = myApp.getCurrentKey();
		if (tv_home_text != null) {

			// Only key 1 falls back to the word for home when no name is stored. Any other key
			// falls back to an empty label.
			if (myApp.getCurrentKey() == 1) {
				tv_home_text.setText(shared.getString(
						myApp.getCurrentKey_name(), "خانه"));
			} else {
				tv_home_text.setText(shared.getString(
						myApp.getCurrentKey_name(), ""));
			}

		}

		if (btn_z4 != null) {
			// The index is the key minus one, so key 3 shows home_3. The key must be between 1 and
			// 8, because bg has eight entries.
			btn_z4.setBackgroundResource(bg[myApp.getCurrentKey() - 1]);
		}
	}

	/**
	 * Sets all twelve buttons at once, including btn_z4 and btn_setting. defineWidgets and the
	 * lookup of btn_z4 must have run first.
	 */
	private void setClickable(boolean isClickable) {
		btn_arm.setClickable(isClickable);
		btn_disarm.setClickable(isClickable);
		btn_on.setClickable(isClickable);
		btn_off.setClickable(isClickable);
		btn_z4.setClickable(isClickable);
		btn_z4_status.setClickable(isClickable);
		btn_alarm_stop.setClickable(isClickable);
		btn_check_charge.setClickable(isClickable);
		btn_open.setClickable(isClickable);
		btn_setting.setClickable(isClickable);
		btn_g1_status.setClickable(isClickable);
		btn_charge.setClickable(isClickable);
	}

	/**
	 * Eight backgrounds for btn_z4, one for each key number, starting at 1.
	 */
	private int[] bg = new int[] { R.drawable.home_1, R.drawable.home_2,
			R.drawable.home_3, R.drawable.home_4, R.drawable.home_5,
			R.drawable.home_6, R.drawable.home_7, R.drawable.home_8, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Oncreate", "flag");
		setContentView(R.layout.new_activity_main);
		// The cast only succeeds if the application object is a MyApp.
		myApp = (MyApp) getApplication();
		shared = getSharedPreferences("data", MODE_PRIVATE);
		editor = shared.edit();
		// These two views are found here, before defineWidgets, because the label and the
		// background are set straight away.
		tv_home_text = (TextView) findViewById(R.id.tv_selected_home);
		btn_z4 = (Button) findViewById(R.id.main_screen_z4);

		if (myApp.getCurrentKey() == 1) {
			tv_home_text.setText(shared.getString(myApp.getCurrentKey_name(),
					"خانه"));
		} else {
			tv_home_text.setText(shared
					.getString(myApp.getCurrentKey_name(), ""));
		}
		btn_z4.setBackgroundResource(bg[myApp.getCurrentKey() - 1]);

		sms = new SendSMS(getApplicationContext());
		inMainPage = true;
		// Must run before btn_setting gets its listener and before buttonsListners, since both use
		// the fields it fills.
		defineWidgets();
		cur = myApp.getCurrentKey();
		// Seeds defaults the first time a key is used. For cur = 2 the names are firstTime2,
		// phone2, password2 and so on. firstTime2 then becomes false, so later launches keep the
		// user's edits. The default password 1234 and charge prefix *141* feed the texts built
		// below.
		if (shared.getBoolean("firstTime" + cur, true)) {
			editor.putBoolean("firstTime" + cur, false);
			editor.putString("phone" + cur, "");
			editor.putString("password" + cur, "1234");
			editor.putString("charge" + cur, "*141*");
			editor.putString("credit" + cur, "*555*1*2#");
			editor.putBoolean("firstActivity" + cur, true);
			editor.putString("adv" + cur, "");
			// commit writes synchronously, so the defaults are in place before any button reads
			// them.
			editor.commit();
		}

		btn_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						SettingsActivity.class);
				// NO_HISTORY keeps SettingsActivity off the back stack once the user leaves it.
				// Coming back runs onResume, which picks up a changed key.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
				// Clears firstActivity for the current key once settings have been opened.
				editor.putBoolean("firstActivity" + cur, false);
				editor.commit();
			}
		});
		buttonsListners();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Requests portrait whenever a configuration change is delivered to this method.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Binds the ten command buttons and the settings button from new_activity_main.
	 */
	void defineWidgets() {
		btn_arm = (Button) findViewById(R.id.arm);
		btn_disarm = (Button) findViewById(R.id.disarm);
		btn_on = (Button) findViewById(R.id.on);
		btn_off = (Button) findViewById(R.id.off);
		btn_z4_status = (Button) findViewById(R.id.z4_stattus);
		btn_alarm_stop = (Button) findViewById(R.id.alarm_stop);
		btn_check_charge = (Button) findViewById(R.id.check_charge);
		btn_open = (Button) findViewById(R.id.open);
		btn_setting = (Button) findViewById(R.id.settings);
		btn_g1_status = (Button) findViewById(R.id.g1_status);
		btn_charge = (Button) findViewById(R.id.charge);
	}

	/**
	 * The last voucher code typed in either charge dialog. It is read when the message is built in
	 * the same click.
	 */
	String Voucher = "";
	/**
	 * Input field of the charge dialog opened from btn_charge. showPWDialog uses a local variable
	 * of the same name instead.
	 */
	EditText voucher_et;

	@SuppressWarnings("deprecation")
	void showPWDialog(final Button btn) {
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_pw);
		dialog.setTitle("\u0644\u0637\u0641\u0627 \u0631\u0645\u0632 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u064a\u064a\u062f ");
		// Keeps the keyboard open as soon as the dialog appears.
		dialog.getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		final EditText voucher_et = (EditText) dialog
				.findViewById(R.id.PWeditTextVoucher);
		final Button dialogButton = (Button) dialog
				.findViewById(R.id.PWbuttonVoucherOK);
		final Button dialogButtonCancel = (Button) dialog
				.findViewById(R.id.PWbuttonVoucherCancel);
		// Each case builds the same text as the stored-password path in buttonsListners, but with
		// the typed password. For example, pw 5678 on arm gives *5678*21*, which is sent as
		// !!*5678*21*.
		switch (btn.getId()) {
		case R.id.arm:
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pw = voucher_et.getText().toString();

					// The dialog is dismissed before any check, so bad input just closes it and
					// shows a toast.
					dialog.dismiss();
					// An empty typed password or an empty stored phone gives the
					// missing-SIM-number toast. The next branch also rejects a phone made only of
					// spaces, since trim leaves it with length 0.
					if (pw.equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0)
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else {
						String msg = "*" + pw + "*21*";
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								msg);
					}
				}
			});
			break;
		case R.id.disarm:
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pw = voucher_et.getText().toString();
					dialog.dismiss();
					if (pw.equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0)
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else {
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								"*" + pw + "*31*");
					}
				}
			});
			break;
		case R.id.on:
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pw = voucher_et.getText().toString();
					dialog.dismiss();
					if (pw.equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0)
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();

					else {
						// The on text has no closing star, giving *1234*41. Off below uses *40 the
						// same way.
						String msg = "*" + pw + "*41";
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								msg);
					}
				}
			});
			break;
		case R.id.off:
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pw = voucher_et.getText().toString();
					dialog.dismiss();
					if (pw.equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0)
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else {
						String msg = "*" + pw + "*40";
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								msg);
					}
				}
			});
			break;
		case R.id.z4_stattus:
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pw = voucher_et.getText().toString();
					dialog.dismiss();
					if (pw.equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0)
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else {
						String msg = "*" + pw + "*22*";
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								msg);
					}
				}
			});
			break;
		case R.id.alarm_stop:
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pw = voucher_et.getText().toString();
					dialog.dismiss();
					if (pw.equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0)
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else {
						// Alarm stop ends in *00. Check charge (*80), open (*11) and g1 status
						// (*01) follow the same pattern.
						String msg = "*" + pw + "*00";
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								msg);
					}
				}
			});
			break;
		case R.id.check_charge:
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pw = voucher_et.getText().toString();
					dialog.dismiss();
					if (pw.equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0)
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else {
						String msg = "*" + pw + "*80";
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								msg);
					}

				}
			});
			break;
		case R.id.open:
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pw = voucher_et.getText().toString();
					dialog.dismiss();
					if (pw.equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0)
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else {
						String msg = "*" + pw + "*11";
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								msg);
					}

				}
			});
			break;
		case R.id.g1_status:
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pw = voucher_et.getText().toString();
					dialog.dismiss();
					if (pw.equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0) {
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					} else {
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								"*" + pw + "*01");
					}
				}

			});
			break;
		case R.id.charge:
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes before the field is read. An empty password in this case
					// closes it with no toast, unlike the other cases.
					dialog.dismiss();
					final String pw = voucher_et.getText().toString();
					if (!pw.equals("")) {
						if (!pw.equals("")
								&& !shared.getString("phone" + cur, "").equals(
										"")) {
							// A phone made only of spaces passes the outer check but is stopped
							// here.
							if (shared.getString("phone" + cur, "").trim()
									.length() == 0) {
								Toast.makeText(
										getApplicationContext(),
										"شماره سیم کارت در بخش تنظیمات وارد نشده !",
										Toast.LENGTH_SHORT).show();

							} else {
								// second dialog asks for the charge voucher code
								final Dialog dialog2 = new Dialog(
										MainActivity.this);
								// Reuses the same input and button ids, now from the dialog
								// layout, to collect the voucher code.
								dialog2.setContentView(R.layout.dialog);
								dialog2.setTitle("کد 16 رقمی شارژ را وارد نمایید ");
								dialog2.getWindow().setSoftInputMode(
										android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
								final EditText pwvoucher_et = (EditText) dialog2
										.findViewById(R.id.PWeditTextVoucher);

								final Button pwdialogButton = (Button) dialog2
										.findViewById(R.id.PWbuttonVoucherOK);
								final Button pwdialogButtonCancel = (Button) dialog2
										.findViewById(R.id.PWbuttonVoucherCancel);
								pwdialogButton
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog2.dismiss();
												// An empty voucher closes the second dialog without
												// sending anything.
												if (!pwvoucher_et.getText()
														.toString().equals("")) {
													Voucher = pwvoucher_et
															.getText()
															.toString();
													// pw is the final value captured from the first
													// dialog. With pw 1234, the default charge prefix
													// *141* and voucher 1111222233334444, this gives
													// *1234*99*141*1111222233334444#.
													String msg = "*" + pw
															+ "*99"
															+ shared.getString(
																	"charge"
																			+ cur,
																	"")
															+ Voucher + "#";
													Log.i("phone in btn",
															shared.getString(
																	"phone"
																			+ cur,
																	""));
													Log.i("Password in btn",
															shared.getString(
																	"phone"
																			+ cur,
																	""));
													notification = false;
													sendSMSReject(shared
															.getString("phone"
																	+ cur, ""),
															msg);
												}

											}
										});
								pwdialogButtonCancel
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												dialog2.dismiss();
											}
										});
								dialog2.show();
							}
						} else
							Toast.makeText(
									getApplicationContext(),
									"شماره سیم کارت در بخش تنظیمات وارد نشده !",
									Toast.LENGTH_SHORT).show();
					}

				}

			});
			break;

		}
		// Set after the switch, so Cancel closes the dialog in every case, including ids the
		// switch does not handle.
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Gives each of the ten command buttons one listener. If save_pass is false it defers to
	 * showPWDialog. Otherwise it checks the stored password and phone for cur and sends
	 * *password*suffix at once, except the charge button, which first asks for a voucher.
	 */
	void buttonsListners() {
		btn_arm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// save_pass defaults to true. So a key that never stored it uses the saved
				// password, which onCreate seeded as 1234.
				if (!shared.getBoolean("save_pass" + cur, true))
					showPWDialog(btn_arm);
				else {
					if (shared.getString("password" + cur, "").equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0)
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else {
						// With password 1234 this is *1234*21*, which sendSMSReject turns into
						// !!*1234*21*.
						String msg = "*"
								+ shared.getString("password" + cur, "")
								+ "*21*";
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								msg);
					}
				}
			}
		});

		btn_disarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!shared.getBoolean("save_pass" + cur, true))
					showPWDialog(btn_disarm);
				else {
					if (shared.getString("password" + cur, "").equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0)
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else {
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								"*"
										+ shared.getString("password" + cur, "")
										+ "*31*");
					}
				}
			}
		});

		btn_on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!shared.getBoolean("save_pass" + cur, true))
					showPWDialog(btn_on);
				else {
					if (shared.getString("password" + cur, "").equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("password" + cur, "").equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0)
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else {
						String msg = "*"
								+ shared.getString("password" + cur, "")
								+ "*41";
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								msg);
					}
				}
			}
		});

		btn_off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!shared.getBoolean("save_pass" + cur, true))
					showPWDialog(btn_off);
				else {
					if (shared.getString("password" + cur, "").equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0)
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else {
						String msg = "*"
								+ shared.getString("password" + cur, "")
								+ "*40";
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								msg);
					}
				}
			}
		});

		btn_z4_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!shared.getBoolean("save_pass" + cur, true))
					showPWDialog(btn_z4_status);
				else {
					if (shared.getString("password" + cur, "").equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0)
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else {
						String msg = "*"
								+ shared.getString("password" + cur, "")
								+ "*22*";
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								msg);
					}
				}
			}
		});

		btn_alarm_stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!shared.getBoolean("save_pass" + cur, true))
					showPWDialog(btn_alarm_stop);
				else {
					if (shared.getString("password" + cur, "").equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0)
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else {
						String msg = "*"
								+ shared.getString("password" + cur, "")
								+ "*00";
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								msg);
					}
				}
			}
		});

		btn_check_charge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!shared.getBoolean("save_pass" + cur, true))
					showPWDialog(btn_check_charge);
				else {
					if (shared.getString("password" + cur, "").equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0)
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else {
						String msg = "*"
								+ shared.getString("password" + cur, "")
								+ "*80";
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								msg);
					}
				}
			}
		});

		btn_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!shared.getBoolean("save_pass" + cur, true))
					showPWDialog(btn_open);
				else {
					if (shared.getString("password" + cur, "").equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0)
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else {
						String msg = "*"
								+ shared.getString("password" + cur, "")
								+ "*11";
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								msg);
					}
				}
			}
		});

		btn_g1_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!shared.getBoolean("save_pass" + cur, true))
					showPWDialog(btn_g1_status);
				else {
					if (shared.getString("password" + cur, "").equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0) {
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					} else {
						notification = false;
						sendSMSReject(
								shared.getString("phone" + cur, ""),
								"*"
										+ shared.getString("password" + cur, "")
										+ "*01");
					}
				}
			}
		});

		btn_charge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!shared.getBoolean("save_pass" + cur, true))
					showPWDialog(btn_charge);
				else {
					if (shared.getString("password" + cur, "").equals("")
							|| shared.getString("phone" + cur, "").equals(""))
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					else if (shared.getString("phone" + cur, "").trim()
							.length() == 0) {
						Toast.makeText(
								getApplicationContext(),
								"شماره سیم کارت در بخش تنظیمات وارد نشده !",
								Toast.LENGTH_SHORT).show();
					} else {
						// The stored-password charge path collects the 16-digit voucher in its own
						// dialog. It reassigns the shared dialog and voucher_et fields to do so.
						dialog = new Dialog(MainActivity.this);
						dialog.setContentView(R.layout.dialog);
						dialog.setTitle("کد 16 رقمی شارژ را وارد نمایید ");
						dialog.getWindow()
								.setSoftInputMode(
										android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						voucher_et = (EditText) dialog
								.findViewById(R.id.PWeditTextVoucher);
						final Button dialogButton = (Button) dialog
								.findViewById(R.id.PWbuttonVoucherOK);
						final Button dialogButtonCancel = (Button) dialog
								.findViewById(R.id.PWbuttonVoucherCancel);

						dialogButton
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										if (!voucher_et
												.getText()
												.toString()
												.equals("")) {
											Voucher = voucher_et
													.getText()
													.toString();
											// save_pass is read again at click time. If it has
											// become false, the flow goes through showPWDialog,
											// which asks for the password and then a new voucher,
											// so this Voucher value gets overwritten.
											if (!shared.getBoolean("save_pass"
													+ cur,
													true)) {
												showPWDialog(btn_charge);
											}
											else {
												// Same shape as the charge text in showPWDialog but
												// with the stored password, giving *1234*99*141*
												// followed by the voucher and #.
												String msg = "*"
														+ shared.getString(
																"password"
																		+ cur,
																"")
														+ "*99"
														+ shared.getString(
																"charge"
																		+ cur,
																"")
														+ Voucher + "#";
												Log.i("phone in btn", shared
														.getString("phone"
																+ cur, ""));
												Log.i("Password in btn", shared
														.getString("phone"
																+ cur, ""));
												notification = false;
												sendSMSReject(
														shared.getString(
																"phone"
																		+ cur,
																""),
														msg);
											}
										}
									}
								});
						dialogButtonCancel
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dialog.dismiss();
									}
								});
						dialog.show();
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key ends the whole process with System.exit(1), and the event counts as
		// handled. Every other key gets the default handling.
		boolean bResult = true;
		if (keyCode == KeyEvent.KEYCODE_MENU)
			System.exit(1);
		else
			bResult = super.onKeyDown(keyCode, event);

		return bResult;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Expects the layout to contain a view with id root1. Its background callbacks are cleared
		// and its children removed, so the drawables no longer point at this activity's views.
		unbindDrawables(findViewById(R.id.root1));
		// Only a request to the runtime to collect garbage; the runtime may ignore it.
		System.gc();
	}

	/**
	 * Works depth first. Children are visited before removeAllViews, because removing them first
	 * would make getChildCount return 0 and the loop would skip them.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	// hands the command to an SMS app chosen by the user
	private void sendSMSReject(String num, String msg) {
		// Every command goes out with the !! prefix, so *1234*21* becomes !!*1234*21*.
		msg = "!!" + msg;
		// send_option defaults to true. Unless it is stored as false, the user picks an SMS app
		// and sends the prefilled text there. Otherwise SendSMS is called with the number and
		// text, and no chooser appears.
		if (shared.getBoolean("send_option" + cur, true)) {
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
			// The smsto: URI carries the number, and the sms_body extra prefills the text in apps
			// that read that extra.
			smsIntent.setData(Uri.parse("smsto:" + num));
			smsIntent.putExtra("sms_body", msg);

			Intent chooser = Intent.createChooser(smsIntent,
					"Choose an application to send SMS");

			try {
				// 999 is the request code that onActivityResult checks. If no activity can handle
				// the chooser, a toast is shown instead.
				startActivityForResult(chooser, 999);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this,
						"SMS failed, please try again later.",
						Toast.LENGTH_SHORT).show();

			}
		} else {
			sms.sendSMS(num, msg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs when the chooser returns; resultCode and data are never read.
		if (requestCode == 999)
			Log.e("hetpin", "999");
		super.onActivityResult(requestCode, resultCode, data);
	}
}
