/*
 * Runs a three-page sign-up wizard (gender, age, then email and password) in a view pager whose
 * swiping can be limited, and shares one UserProfile object with every page so each page writes
 * its answers into it. The Next button checks the current page and either moves forward or, on the
 * last page, calls register(), which passes gender, age and the application's referrer values to
 * UserAuth.registerAsync. On success it saves the login and search parameters, then fetches auth
 * cookies, sets the server language from the device locale and loads the profile, each step only
 * if the one before worked, before reporting login success. Failures restore the button label and
 * show one of three dialogs. A page-change listener keeps the button's state and label, the swipe
 * direction and the disclaimer's visibility in step with the selected page.
 */
package com.dalralin.android.login.cupichat;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalralin.android.CuApplication;
import com.dalralin.android.FbManager;
import com.dalralin.android.MyFragmentPagerAdapter;
import com.dalralin.android.R;
import com.dalralin.android.UserAuth;
import com.dalralin.android.lib.MyLib;
import app.chat.model.UserProfile;
import com.dalralin.android.view.SwipeChangeableViewPager;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

import timber.log.Timber;

public class RegisterMasterCupichatFragment extends AuthCupichatFragment
{
	// ================================================================================================================
	// CONSTS
	// ================================================================================================================
	// dialogId
	private final int DIALOG_ERR_USER_EXIST = 10;
	/**
	 * Dialog ids read by the switch in showDialog; the values only need to differ from each other.
	 */
	private final int DIALOG_ERR_REGISTRATION = 11;
	private final int DIALOG_REGISTERED = 12;
	// button
	private final int BUTTON_NEXT = 20;
	/**
	 * Button states read by setButtonText; any unknown code falls through to the Next label.
	 */
	private final int BUTTON_REGISTER = 21;
	private final int BUTTON_LOADING = 22;
	// ================================================================================================================
	// PRIVATE
	// ================================================================================================================
	// views
	private TextView mTvDisclaimer;
	private MaterialButton mBtnNext;
	private SwipeChangeableViewPager mViewPager;
	// page adapter
	private MyFragmentPagerAdapter<RegisterBaseCupichatFragment> mPagerAdapter;
	// others
	private UserAuth mUserAuth = UserAuth.get();
	/**
	 * One profile instance held by reference by this fragment and by every page; the pages fill it
	 * and register() reads its gender id and age.
	 */
	private UserProfile mUserProfile;

	// ================================================================================================================
	// CONSTRUCTOR
	// ================================================================================================================
	static RegisterMasterCupichatFragment newInstance()
	{
		RegisterMasterCupichatFragment regFragment = new RegisterMasterCupichatFragment();
		return regFragment;
	}

	/**
	 * The layout is inflated without a parent. The profile comes from UserAuth, or is a new empty
	 * one when UserAuth holds none, and must exist before setPagerWithFragments builds the pages
	 * from it.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// layout
		View view = View.inflate(getContext(), R.layout.fragment_register_cupichat, null);
		mViewPager = view.findViewById(R.id.viewPager);
		TabLayout tabLayout = view.findViewById(R.id.tabLayout);
		// button
		mBtnNext = view.findViewById(R.id.btn_next);
		// textview
		TextView tvLogin = view.findViewById(R.id.tv_login);
		mTvDisclaimer = view.findViewById(R.id.tv_disclaimer);
		// click listeners
		tvLogin.setOnClickListener(v -> mAuthFragmentCallBack.onGoToLogin());

		tabLayout.setupWithViewPager(mViewPager);
		// disclaimer text
		mTvDisclaimer.setText(R.string.register_disclaimer2_msg);
		// LinkMovementMethod makes links in the disclaimer text clickable.
		mTvDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());

		mBtnNext.setOnClickListener(v -> {
			int currItem = mViewPager.getCurrentItem();

			// With the flag true the page runs its full check first; an incorrect page keeps the
			// user where they are.
			if (!mPagerAdapter.getItem(currItem).isDataCorrect(true))
				return;

			// With three pages, items 0 and 1 move forward, and item 2 (count 3 minus 1) starts
			// registration.
			if( currItem < mPagerAdapter.getCount() - 1 )
			{
				mViewPager.setCurrentItem(currItem + 1, true);
			}
			else
			{
				register();
			}
		});

		// load user data
		mUserProfile = mUserAuth.getUserProfile();
		// profile
		if( mUserProfile == null )
			mUserProfile = new UserProfile();

		// The pager gets its adapter on every view creation; on recreation the child fragment
		// manager gives back the pages, without the profile they fill in, so they get it again.
		setPagerWithFragments();
		// The cast assumes that every child fragment is a registration page.
		for( Fragment page : getChildFragmentManager().getFragments() )
			((RegisterBaseCupichatFragment) page).mUserProfile = mUserProfile;

		return view;
	}

	private void setPagerWithFragments()
	{
		// create instances of fragments
		RegisterBaseCupichatFragment genderFragment =
			RegisterGenderCupichatFragment.newInstance(mUserProfile);

		RegisterBaseCupichatFragment ageFragment =
			AgeCupichatFragment.newInstance(mUserProfile);

		RegisterBaseCupichatFragment emailPassFragment = EmailPassCupichatFragment.newInstance(mUserProfile);

		// The titles are empty. The order in this array fixes the order of the wizard, so the
		// email and password page is the last one and its Next click registers.
		mPagerAdapter = new MyFragmentPagerAdapter<>(new String[]{"", "", ""},
			new RegisterBaseCupichatFragment[]{
				genderFragment, ageFragment, emailPassFragment
			}
			,
			getChildFragmentManager()
		);

		mViewPager.setAdapter(mPagerAdapter);
		// A limit of 2 keeps all three pages alive at once, so the entered data is not lost to
		// page destruction while the user moves back and forth.
		mViewPager.setOffscreenPageLimit(2);
		// add page listener
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				MyLib.hideKeyboard(mAct);

				RegisterBaseCupichatFragment currFragment = mPagerAdapter.getItem(position);

				// The listener is replaced on each selection, so only the page now shown turns the
				// Next button on or off.
				currFragment.setMasterDialogListener(new RegisterBaseCupichatFragment.MasterDialogInterface()
				{
					@Override public void onReadyToCheck()
					{
						// to the next step
						mBtnNext.setEnabled(true);
					}

					@Override public void onNotReadyToCheck()
					{
						// we have to enter information
						mBtnNext.setEnabled(false);
					}
				});
				// then, check is it correct data or not
				if( currFragment.isDataCorrect(false) )
				{
					// allow to swipe fragments
					mViewPager.setAllowedSwipeDirection(SwipeChangeableViewPager.SwipeDirection.ALL);
				}
				else
				{
					// disable swipe fragments
					mViewPager.setAllowedSwipeDirection(SwipeChangeableViewPager.SwipeDirection.LEFT);
				}

				// special part for open to the next step
				mBtnNext.setEnabled(currFragment.isDataEntered());
				// if is last page
				if( position == mPagerAdapter.getCount() - 1 )
				{
					setButtonText(BUTTON_REGISTER);
				}
				else
				{
					setButtonText(BUTTON_NEXT);
				}
				// if first step - then visible disclaimer
				mTvDisclaimer.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
			}

			@Override public void onPageScrolled(int i, float v, int i1)
			{
			}

			@Override public void onPageScrollStateChanged(int i)
			{
			}
		});
	}

	private void register()
	{
		// The loading label stays until a failure callback resets it; the success path that
		// reaches login does not reset it.
		setButtonText(BUTTON_LOADING);
		// Gender id 1 counts as male; any other id, including an unset one, registers as not male.
		boolean isMale = mUserProfile.getGenderId() == 1;

		mUserAuth.registerAsync(isMale, mUserProfile.age,
				CuApplication.get().referrer, CuApplication.get().areferrer,
			new UserAuth.RegisterListener()
			{
				@Override public void onSuccess()
				{
					// The account already exists from here on. Login and search data are saved
					// before the visibility check, so they persist even if the fragment is gone.
					FbManager.logEvent("register_registerSuccess");
					// save login data
					mUserAuth.saveLoginData();
					// save user params as search params
					mUserAuth.getSearchParams().setByUserProperties(
						3, mUserProfile.age, isMale
					);
					// save search params
					mUserAuth.getSearchParams().writeToPrefs();
					// access - success register to server
					if( !isVisible() )
						return;

					// sync params
					boolean autoLoginIsSuccess;
					// ok, now get auth cookies
					autoLoginIsSuccess = mUserAuth.getAuthCookiesSync();
					// get auth cookies
					if( autoLoginIsSuccess )
					{
						// The language is sent only after the cookies succeed, because the server
						// call needs the session.
						setLangByDevice();
						// get user profile to get user info
						autoLoginIsSuccess = mUserAuth.getUserProfileSync();
					}
					// ok, call listener
					if( autoLoginIsSuccess )
					{
						FbManager.logEvent("register_autoLoginSuccess");
						mUserAuth.setAgreeWithTerms();
						if( !isAdded() )
							return;

						// This is called directly on the callback's thread, while the failure
						// branches post their UI work through runOnUiThread.
						mAuthFragmentCallBack.onLoginSuccess();
					}
					else
					{
						FbManager.logEvent("register_autoLoginError");
						if( !isAdded() )
							return;

						// Fragment error
						mAct.runOnUiThread(() -> {
							setButtonText(BUTTON_REGISTER);
							showDialog(DIALOG_REGISTERED);
							mAuthFragmentCallBack.onGoToLogin();
						});
					}
				}

				@Override public void onError(String err)
				{
					// The error text is only logged; the user sees the generic registration error
					// dialog.
					Timber.e(err);
					FbManager.logEvent("register_registerError");
					// Fragment error
					if( !isAdded() )
						return;

					mAct.runOnUiThread(() -> {
						setButtonText(BUTTON_REGISTER);
						showDialog(DIALOG_ERR_REGISTRATION);
					});
				}
				@Override public void onExist()
				{
					// The server reported the account as taken, which has its own dialog.
					FbManager.logEvent("register_registerError_accBusy");
					// Fragment error
					if( !isAdded() )
						return;

					mAct.runOnUiThread(() -> {
						setButtonText(BUTTON_REGISTER);
						showDialog(DIALOG_ERR_USER_EXIST);
					});
				}
			}
		);
	}

	// ================================================================================================================
	// PRIVATE methods
	// ================================================================================================================
	private void setLangByDevice()
	{
		// Any exception from reading the locale or from the server call is caught and logged as
		// the same error event as a rejected language, so a language problem never breaks
		// registration.
		try
		{
			// get ISO 3 lang code
			Locale currLocale = Resources.getSystem().getConfiguration().locale;
			// and set to the server
			boolean langIsSet = mUserAuth.setLangSync(currLocale.getISO3Language());

			if( langIsSet )
			{
				// apply lang
				FbManager.logEvent("register_setDeviceLangSuccess");
				// The language is applied on the device only after the server has accepted it.
				CuApplication.get().applyLangIfNecessary(currLocale.getISO3Language());
			}
			else
				FbManager.logEvent("register_setDeviceLangError");
		}
		catch (Exception e)
		{
			FbManager.logEvent("register_setDeviceLangError");
		}
	}

	// ================================================================================================================
	// PUBLIC methods
	// ================================================================================================================
	public boolean goBack()
	{
		// Returns true after moving back one page, for example from item 2 to item 1. Returns
		// false on the first page or before the view exists, which leaves the back action to the
		// caller.
		if (mViewPager != null && mViewPager.getCurrentItem() > 0)
		{
			// Move to previous fragment
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			return true;
		}
		else
			return false;
	}
	// ================================================================================================================
	// UI
	// ================================================================================================================
	private void setButtonText(int buttonAction)
	{
		switch (buttonAction)
		{
			case BUTTON_REGISTER:
				mBtnNext.setText(R.string.register_complete_action);
				break;
			case BUTTON_LOADING:
				mBtnNext.setText(R.string.title_loadingWait);
				break;
			case BUTTON_NEXT:
			default:
				mBtnNext.setText(R.string.action_next);
		}
	}
	// create dialogs
	private void showDialog(int dialogId)
	{
		// Skips the dialog when the fragment is detached or the activity is missing or finishing,
		// since a dialog needs a live activity.
		if( !isAdded() || mAct == null || mAct.isFinishing() )
			return;

		switch (dialogId)
		{
			case DIALOG_ERR_USER_EXIST:
			{
				// The OK handler is empty; pressing it only closes the dialog.
				new MaterialAlertDialogBuilder(mAct)
						.setTitle(R.string.register_cantRegister_error)
						.setMessage(R.string.register_userIsExist_error)
						.setPositiveButton(android.R.string.ok, (dialog, which) -> {
						})
						.show();
				break;
			}
			case DIALOG_ERR_REGISTRATION:
			{
				new MaterialAlertDialogBuilder(mAct)
						.setTitle(R.string.error_err)
						.setMessage(R.string.register_cantRegister_error)
						.setPositiveButton(android.R.string.ok,
								(dialog, which) -> {
						})
						.show();

				break;
			}
			case DIALOG_REGISTERED:
			{
				new MaterialAlertDialogBuilder(mAct)
						.setTitle(R.string.login_login_action)
						.setMessage(R.string.register_accountIsCreated_msg)
						.setPositiveButton(android.R.string.ok,
								(dialog, which) -> {
						}).show();

				break;
			}
		}
	}
}
