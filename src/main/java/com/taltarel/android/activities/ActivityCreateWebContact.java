/*
 * Collects the settings for a new web contact (a contact sync source) in form fields and saves
 * them. onCreate prepares the spinners, then either prefills the form from an entry passed in for
 * cloning or asks whether the user wants guided setup. The guided dialogs set the source-type
 * spinner and write URL, user and password into the same EditTexts that BindFrom reads later. Save
 * and connection test both build the entry through BindFrom; save also checks the Android account,
 * stores the entry and closes the activity.
 */
package com.taltarel.android.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.draritra.DatabaseId;
import com.valretor.StringUtilsNew;
import com.taltarel.android.activities.fragments.SimpleConnectionConfigDialog;
import com.taltarel.android.activities.fragments.SimpleConnectionConfigDialog.SourceType;
import com.taltarel.android.activities.fragments.StorageListDialog;
import com.taltarel.android.activities.fragments.StorageListDialog.StorageDialogMode;
import com.taltarel.android.activities.support.ClientCertificateHelper;
import com.taltarel.android.activities.support.TestConnectionDisplayHelper;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.localfilesystem.IExternalStorageManager;
import com.taltarel.localfilesystem.StorageFactory;

import java.util.ArrayList;
import java.util.List;

/*
 * This activity can be used to create anew web contact.
 */
public class ActivityCreateWebContact extends WebContactModifieBase
{
	/**
	 * Intent extra key for the entry to clone. When it is present, onCreate prefills the form
	 * instead of offering guidance.
	 */
	private static final String IntentExtraWebContactClone = "IntentExtraWebContactClone"; //$NON-NLS-1$
	private final int RequestResultCodeForGoogleOAuthAccessAcitivity = 1;

	public static Intent newInstanceForWebContactClone(DBAppWebContactEntry webContactToClone)
	{
		// The intent is built from the application context, not from an activity. Android requires
		// FLAG_ACTIVITY_NEW_TASK to start an activity from such a context, which is why it is
		// added below.
		Intent restartIntent = new Intent(AppState.getInstance().getRunningState().getApplicationContext(),
				ActivityCreateWebContact.class);
		restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		restartIntent.putExtra(IntentExtraWebContactClone, webContactToClone);
		return restartIntent;
	}

	/**
	 * Shows a two-item dialog. Item 0 opens a second menu of seven source kinds, and item 1 leaves
	 * the form for manual entry.
	 */
	private void AskIfUserWantsSomeGuidance()
	{
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.ProfessionelGudanceQuestionHeader));
		final FragmentActivity ctx = this;

		final CharSequence[] items =
		{ getResources().getString(R.string.ProfessionelGudanceQuestionYes), getResources().getString(R.string.ProfessionelGudanceQuestionNo) };
		builder.setItems(items, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
					// Each entry in the second menu below matches the switch cases by index. For
					// example, the seventh entry ("Unknown", index 6) has no case and falls to the
					// default hint.
					case 0: // yes, lets guide the user to:
					{
						try
						{
							List<String> stringItemList = new ArrayList<String>();
							stringItemList.add(getResources().getString(R.string.ProfessionelGuidanceModeFTP));
							stringItemList.add(getResources().getString(R.string.ProfessionelGuidanceModeWebDAV));
							stringItemList.add(getResources().getString(R.string.ProfessionelGuidanceModeHTTP));
							stringItemList.add(getResources().getString(R.string.ProfessionelGuidanceModeLocalFile));
							stringItemList.add(getResources().getString(R.string.ProfessionelGuidanceModeCardDAV));
							stringItemList.add(getResources().getString(R.string.ProfessionelGuidanceModeCloud));
							stringItemList.add(getResources().getString(R.string.ProfessionelGuidanceModeUnknown));

							AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
							builder.setTitle(getResources().getString(R.string.ProfessionelGuidanceModeDialogHeader));

							builder.setItems((CharSequence[])stringItemList.toArray(new CharSequence[stringItemList.size()]), new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									try
									{
										switch (which)
										{
											case 0:
											{
												((Spinner) findViewById(R.id.SWebContactSourceType)).setSelection(2);
												DisplaySimpleConfigurationDialog(SourceType.FTP);
											} break;
											case 1:
											{
												((Spinner) findViewById(R.id.SWebContactSourceType)).setSelection(0);
												DisplaySimpleConfigurationDialog(SourceType.WebDAV);
											} break;
											case 2:
											{
												new DisplayHints().DisplayOKDialog(R.string.ProfessionelGuidanceHttpHint);
											} break;
											case 3:
											{
												((Spinner) findViewById(R.id.SWebContactSourceType)).setSelection(3);

												FragmentManager fragmentManager = getSupportFragmentManager();
												String startDirectory;
												// On API level 19 and below the file browser starts
												// one directory above the external storage
												// directory; on later levels it starts in the
												// external storage directory itself.
												if (Build.VERSION.SDK_INT <= 19)
												{
													startDirectory = Environment.getExternalStorageDirectory().getParentFile().getAbsolutePath();
												}
												else
												{
													startDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
												}
												StorageListDialog fileDialog = StorageListDialog.newInstance(startDirectory, null, null, StorageDialogMode.ModeFILE);
												// onAttach is the call that registers the completion
												// callback on this dialog, so it has to happen
												// before show().
												fileDialog.onAttach(new StorageListDialog.OnCompleteListener()
												{
													@Override
													public void onComplete(String selectedPath)
													{
														IExternalStorageManager storage = StorageFactory.getStorage();
														// Unless the chosen path equals the empty string, it
														// is rewritten into the form the storage manager
														// expects before it goes into the URL field.
														if (StringUtilsNew.EqualsIgnoreCaseAndNull(selectedPath, "") == false) //$NON-NLS-1$
														{
															String compatiblePath = storage.prepareFullPathForStorageManager(selectedPath);
															MyLogger.Debug("Assigning a new storage manager compatibale path. OLD: " + selectedPath + " NEW:" + compatiblePath); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
															selectedPath = compatiblePath;
														}
														EditText tURL = (EditText) findViewById(R.id.TWebContactURL);
														tURL.setText(selectedPath);
														new DisplayHints().DisplayOKDialog(R.string.FinishedGuidingConfigurationDialogText);
													}
												});
												fileDialog.show(fragmentManager, "fragmentSelectFileLocal"); //$NON-NLS-1$
											} break;
											case 4:
											{
												((Spinner) findViewById(R.id.SWebContactSourceType)).setSelection(1);

												Intent startWebContactConfig = new Intent(ctx, ActivityWebContactCardDAVGuided.class);
												startWebContactConfig.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
												startActivity(startWebContactConfig);
											} break;
											case 5:
											{
												// Of the two runnables, the first closes this
												// activity and the second leaves it open to
												// continue.
												new DisplayHints().DisplayDialog(R.string.ProfessionelGuidanceModeCloudTip, new Runnable()
												{
													@Override
													public void run()
													{
														finish();
													}
												}, new Runnable()
												{
													@Override
													public void run()
													{
														// nothing to do;
													}
												}, R.string.CloudGuidedCancleDialogOption, R.string.CloudGuidedContinueDialogOption);
											} break;
											default:
											{
												new DisplayHints().DisplayOKDialog(R.string.UserShouldAskDeveloperHint);
											} break;
										}
									}
									catch (Exception ex)
									{
										MyLogger.Log(ex, "Error on detailed config for professionel guided config.");
									}
								}

								// Chains two dialogs. The connection dialog gathers url, user and
								// password; on success a storage browser for the same server
								// follows, and the path picked there becomes the URL.
								private void DisplaySimpleConfigurationDialog(final SourceType mode)
								{
									try
									{
										FragmentManager fragmentManager = getSupportFragmentManager();
										SimpleConnectionConfigDialog dialog = SimpleConnectionConfigDialog.newInstance(mode);
										dialog.onAttach(new SimpleConnectionConfigDialog.OnCompleteListener()
										{
											@Override
											public void onComplete(boolean resultSucess, String url, String user, String password)
											{
												EditText tUser = (EditText) findViewById(R.id.TWebContactUser);
												EditText tPassword = (EditText) findViewById(R.id.TWebContactPassword);
												// User and password are copied into the form
												// whatever the result, so a failed attempt still
												// keeps what was typed.
												tUser.setText(user);
												tPassword.setText(password);
												// on resultSucess, we can continue with storage list.
												if (resultSucess == true)
												{
													FragmentManager fragmentManager = getSupportFragmentManager();
													// ModeFILE is kept only if mode is neither FTP nor
													// WebDAV. The callers in this class pass only those
													// two values.
													StorageDialogMode displayMode = StorageDialogMode.ModeFILE;
													if (mode == SourceType.FTP)
													{
														displayMode = StorageDialogMode.ModeFTP;
													}
													else if (mode == SourceType.WebDAV)
													{
														displayMode = StorageDialogMode.ModeWEBDAV;
													}
													StorageListDialog dialog2 = StorageListDialog.newInstance(url, user, password, displayMode);
													dialog2.onAttach(new StorageListDialog.OnCompleteListener()
													{
														@Override
														public void onComplete(String selectedPath)
														{
															EditText tURL = (EditText) findViewById(R.id.TWebContactURL);
															tURL.setText(selectedPath);
															new DisplayHints().DisplayOKDialog(R.string.FinishedGuidingConfigurationDialogText);
														}
													});
													dialog2.show(fragmentManager, "fragmentSelectFileLocal"); //$NON-NLS-1$
												}
												else
												{
													// When the connection fails, the URL as entered is
													// kept and an error hint is shown instead of the
													// browser.
													EditText tURL = (EditText) findViewById(R.id.TWebContactURL);
													tURL.setText(url);
													new DisplayHints().DisplayOKDialog(R.string.ProfessionelGuidanceConfigFinishedWithErrors);
												}
											}
										});
										dialog.show(fragmentManager, "fragmentSimpleConfigLocal"); //$NON-NLS-1$
									}
									catch (Exception ex)
									{
										MyLogger.Log(ex, "Error during DisplaySimpleConfigurationDialog");
									}
								}
							});

							AlertDialog alert = builder.create();
							alert.show();
						}
						catch (Exception e)
						{
							MyLogger.Log(e, "Error during the guided professionel main choose!"); //$NON-NLS-1$
						}
					} break;
					case 1: // no, lets continue to fill in the information
					{
						new DisplayHints();
						DisplayHints.DisplayToast(getResources().getString(R.string.ProfessionelGudanceQuestionNoAnswer));
						// Closes the question dialog, leaving the empty form for manual input.
						dialog.cancel();
					} break;
					default:
					{
						// nothing to do
					} break;
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Builds an unsaved DBAppWebContactEntry from the current form state, with an undefined
	 * database id. Nothing is validated here; that is left to the caller.
	 */
	private DBAppWebContactEntry BindFrom()
	{
		EditText tADName = (EditText) findViewById(R.id.TWebContactAndroidSyncAccountName);
		EditText tURL = (EditText) findViewById(R.id.TWebContactURL);
		EditText tUser = (EditText) findViewById(R.id.TWebContactUser);
		EditText tPassword = (EditText) findViewById(R.id.TWebContactPassword);
		EditText tName = (EditText) findViewById(R.id.TWebContactName);
		Spinner sType = (Spinner) findViewById(R.id.SWebContactSourceType);
		CheckBox cbUseOptimizedFolder = (CheckBox) findViewById(R.id.CBUseOptimizedCardDavOneWaySync);
		CheckBox cbUseTwoWaySync = (CheckBox) findViewById(R.id.CBUseTwoWaySync);

		String androidSyncAccountName_ = tADName.getText().toString();
		// The typed account name goes through prepareAccountName before it is stored, so the entry
		// may hold a changed form of what the user entered.
		androidSyncAccountName_ = AndroidAccountManagement.prepareAccountName(androidSyncAccountName_);
		String urlString_ = tURL.getText().toString();
		String userString_ = tUser.getText().toString();
		String passwordString_ = tPassword.getText().toString();
		String configName_ = tName.getText().toString();
		// The certificate alias comes from ClientCertificateHelper, not from a field in this
		// layout.
		String clientCertificateAilas_ = ClientCertificateHelper.getClientCertificateAlias(this);
		int sourceTypePosition = sType.getSelectedItemPosition();
		@SuppressWarnings("unused")
		boolean useOptimizedOneWay = cbUseOptimizedFolder.isChecked();
		@SuppressWarnings("unused")
		boolean useTwoWaySync = cbUseTwoWaySync.isChecked();

		DBAppWebContactEntry calendarSent = new DBAppWebContactEntry(DatabaseId.undefined());
		calendarSent.setURL(urlString_);
		calendarSent.setName(configName_);
		calendarSent.setPassword(passwordString_);
		calendarSent.setUsername(userString_);
		calendarSent.setAndroidSyncAccountName(androidSyncAccountName_);
		calendarSent.setClientCeritificateAlias(clientCertificateAilas_);

		// Spinner positions map as 0 HTTP, 1 CardDAV, 2 FTP, 3 File, 4 Cloud. Any other position
		// logs a warning and keeps HTTP, the value set before the switch. BindTo uses the reverse
		// of this mapping.
		ESyncMode syncMode = ESyncMode.HTTP;
		switch (sourceTypePosition)
		{
			case 0:
			{
				syncMode = ESyncMode.HTTP;
			} break;
			case 1:
			{
				syncMode = ESyncMode.CardDAV;
			} break;
			case 2:
			{
				syncMode = ESyncMode.FTP;
			} break;
			case 3:
			{
				syncMode = ESyncMode.File;
			} break;
			case 4:
			{
				syncMode = ESyncMode.Cloud;
			} break;
			default:
			{
				MyLogger.Log(MessageType.Warn, "Used default path at switch. Source Pos."); //$NON-NLS-1$
			} break;
		}
		// _cardDAVProvider is not declared in this class; it comes from WebContactModifieBase.
		calendarSent.setCardDAVProvider(_cardDAVProvider);
		calendarSent.setConnectionType(syncMode);
		return calendarSent;
	}

	/**
	 * Fills the form from an existing entry. The provider and source-type spinners get the
	 * positions that match the entry's enums; values without a case only log a warning and leave
	 * the spinner as it was.
	 */
	private void BindTo(DBAppWebContactEntry WebContactToClone)
	{
		EditText tAndroidSyncAccountName = (EditText) findViewById(R.id.TWebContactAndroidSyncAccountName);
		EditText tURL = (EditText) findViewById(R.id.TWebContactURL);
		EditText tUser = (EditText) findViewById(R.id.TWebContactUser);
		EditText tPassword = (EditText) findViewById(R.id.TWebContactPassword);
		EditText tName = (EditText) findViewById(R.id.TWebContactName);

		Spinner spTpe = (Spinner) findViewById(R.id.SWebContactSourceType);
		Spinner spProviderType = (Spinner) findViewById(R.id.SCardDAVProviderType);
		CheckBox cbUseOptimizedFolder = (CheckBox) findViewById(R.id.CBUseOptimizedCardDavOneWaySync);
		CheckBox cbUseTwoWaySync = (CheckBox) findViewById(R.id.CBUseTwoWaySync);

		tAndroidSyncAccountName.setText(WebContactToClone.getAndroidSyncAccountName());
		tName.setText(WebContactToClone.getConfigName());
		tURL.setText(WebContactToClone.getURL());
		tPassword.setText(WebContactToClone.getPassword());
		tUser.setText(WebContactToClone.getUsername());
		ClientCertificateHelper.setClientCertificateAlias(this,WebContactToClone.getClientCeritifcateAlias());

		switch (WebContactToClone.getCalDavOrCardDAVProvider())
		{
			// Provider positions are 0 GenericCardDAV, 1 Google, 2 Tine.
			case GenericCardDAV:
			{
				spProviderType.setSelection(0);
			} break;
			case Google:
			{
				spProviderType.setSelection(1);
			} break;
			case Tine:
			{
				spProviderType.setSelection(2);
			} break;

			default:
			{
				MyLogger.Log(MessageType.Warn, "Used default path at switch. Provider Pos."); //$NON-NLS-1$
			} break;
		}

		switch (WebContactToClone.getConnectionType())
		{
			case HTTP:
			{
				spTpe.setSelection(0);
			} break;
			case CardDAV:
			{
				spTpe.setSelection(1);
			} break;
			case FTP:
			{
				spTpe.setSelection(2);
			} break;
			case File:
			{
				spTpe.setSelection(3);
			} break;
			case Cloud:
			{
				spTpe.setSelection(4);
			} break;
			default:
			{
				MyLogger.Log(MessageType.Warn, "Used default path at switch. Source Pos."); //$NON-NLS-1$
			} break;
		}

	}

	/**
	 * Returns null when the clone extra is missing, which onCreate takes to mean a fresh entry
	 * with guidance offered.
	 */
	private DBAppWebContactEntry getIntentExtraWebContactToClone()
	{
		DBAppWebContactEntry result;

		if (getIntent().hasExtra(IntentExtraWebContactClone) == true)
		{
			result = (DBAppWebContactEntry) getIntent().getSerializableExtra(IntentExtraWebContactClone);
		}
		else
		{
			result = null;
		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.createwebcontacts);
		// These run before BindTo, which sets selections on the spinners they prepare.
		this.prepareSourceSelectSpinner();
		this.prepareCardDAVProviderSpinner();

		DBAppWebContactEntry calendarToClone = getIntentExtraWebContactToClone();
		if (calendarToClone == null)
		{
			AskIfUserWantsSomeGuidance();
		}
		else
		{
			BindTo(calendarToClone);
		}
	}

	/**
	 * Saves only when CheckForAndroidAccount accepts the entry; otherwise the activity stays open
	 * with the form unchanged.
	 */
	public void OnSaveButtonClickHandler(View v)
	{
		DBAppWebContactEntry WebContact = this.BindFrom();
		boolean checkForAndroidAccount = this.CheckForAndroidAccount(WebContact);
		if (checkForAndroidAccount == true)
		{
			DBAppAccessLayer aal = new DBAppAccessLayer();
			// The entry has an undefined id from BindFrom, so this stores it through
			// UpdateOrInsert.
			aal.UpdateOrInsert(WebContact);

			// finish() below runs right away, and the assign-contacts hint is shown from a new
			// thread 500 ms later, after the activity has closed.
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					new Thread(new Runnable()
					{
						public void run()
						{
							new DisplayHints().DisplayAssignContactsHint();
						}
					}).start();
				}
			}, 500);
			finish();
		}
	}

	public void OnTestConnectionButtonClickHandler(View v)
	{
		try
		{
			// The test uses the current unsaved form values, so a connection can be tried without
			// storing anything.
			DBAppWebContactEntry selectedContact = this.BindFrom();
			new TestConnectionDisplayHelper().execute(selectedContact);
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error during connection test!"); //$NON-NLS-1$
		}
	}
}
