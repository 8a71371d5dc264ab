/*
 * Bridges game code to social-network requests through an Activity that also holds a single
 * pending command. Request methods store a command code in mCmd and set bit 0x80000 of ka.bk_.
 * onTimerTick later dispatches that code, and login or logout start a fresh instance of this
 * Activity with the command name as an intent extra. Player, chosen-friend and friend-list data
 * live in lf objects. Several accessors are guarded by the mMutex flag and give up while it is
 * held, returning -1, null or false where they return a value. initStatics has to run before any
 * accessor, since it creates those objects and stores the instance in sFacebook.
 */
package com.VelmeTec._social.Facebook.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.jp;
import unnamed.ka;
import unnamed.kf;
import unnamed.ky;
import unnamed.lf;
import unnamed.lg;

public class P_CFacebookAndroid extends Activity implements lg
{

	// constants
	protected static final String	fb_APP_ID		= "YOUR_FACEBOOK_APP_ID";

	// static
	protected static lg					sFacebook;

	// variables
	private int						mCmd;															// current command
	public int						mFlags;															// status flags

	// command codes
	private static final int		fb_CMD_NONE					= 0;
	private static final int		fb_CMD_LOGIN				= 1;
	private static final int		fb_CMD_LOGOUT				= 2;
	private static final int		fb_CMD_PICK_A_FRIEND		= 3;
	private static final int		fb_CMD_INVITE_FRIEND		= 4;
	private static final int		fb_CMD_SHARE_ON_MY_WALL		= 5;

	// command strings
	protected static final String	fb_STRING_CMD				= "fb_CMD";
	protected static final String	fb_STRING_LOGIN				= "fb_LOGIN";
	protected static final String	fb_STRING_LOGOUT			= "fb_LOGOUT";
	protected static final String	fb_STRING_PICK_FRIEND		= "fb_PICK_FRIEND";
	protected static final String	fb_STRING_INVITE_FRIEND		= "fb_INVITE_FRIEND";
	protected static final String	fb_STRING_SHARE				= "fb_SHARE";
	private String					mStringCmd;

	private String					mDialogAction;													// last dialog action
	private Bundle					mDialogParams;													// last dialog params
	private boolean					mSelectGamePlayers;												// selecting (e.g) opponent(s) for the game
																									// or friend to invite to join?
	private lf						mPlayer;		// facebook player data
	private lf						mChosenFriend;													// friend chosen in dialog
	private ArrayList<lf>			mFriendList;	// users facebook friend data
	private String					mInvitation;													// last invitation
	/**
	 * A plain boolean busy flag, not a lock: a guarded accessor that finds it set returns at once
	 * instead of waiting.
	 */
	private boolean					mMutex;

	/**
	 * Stays null with the no-argument constructor, yet cmdLogin, cmdLogout and showError pass it
	 * to Android calls.
	 */
	private Activity				mActivity			= null;
	
	public P_CFacebookAndroid() {
		mActivity = null;
	}
	
	public P_CFacebookAndroid(Activity activity) {
		mActivity = activity;
	}
	
	// initialise static vars
	public void initStatics() {
		
		sFacebook		 	= this;

		mCmd				= fb_CMD_NONE;
		mFlags				= 0;
		mDialogAction		= null;
		mDialogParams		= null;
		mSelectGamePlayers	= false;

		// Fresh containers replace any previous ones; freeStatics nulls them, so accessors need
		// initStatics again after it.
		mFriendList 		= new ArrayList<lf>();
		mPlayer				= new lf();
		mChosenFriend		= new lf();

		mMutex				= false;

	}

	// free statics allocated in initStatics
	public void freeStatics() {

		// Each object's contents are cleared before its reference is dropped; after this the
		// accessors meet null fields until initStatics runs again.
		resetPlayerData();
		mPlayer	= null;
		resetChosenFriendData();
		mChosenFriend = null;
		clearFriendList(mFriendList);
		mFriendList = null;
		mInvitation			= null;

	}

	// user-friendly commands
	public void login() {

		// Every request sets bit 0x80000 of ka.bk_ before choosing its command; a later request
		// overwrites an earlier one that onTimerTick has not yet handled.
		ka.bk_ |= 0x80000;
		mCmd = fb_CMD_LOGIN;
		mFlags &= ~1;

	}

	public void logout() {

		ka.bk_ |= 0x80000;
		mCmd = fb_CMD_LOGOUT;

	}

	public void pickFriend( boolean selectGamePlayers ) {

		ka.bk_ |= 0x80000;
		mCmd = fb_CMD_PICK_A_FRIEND;
		mSelectGamePlayers = selectGamePlayers;
		// Clears bit 1 of mFlags, the same bit getChosenFriendId clears when the chosen id is
		// read.
		mFlags &= ~2;

	}

	public void inviteFriend( String msg ) {

		ka.bk_ |= 0x80000;

		mCmd = fb_CMD_INVITE_FRIEND;

		mInvitation = null;
		mInvitation = msg;

	}

	public void share( final String title, final String subTitle, final String description, final String urlPicture, final String userId, final String urlApp ) {
		ka.bk_ |= 0x80000;
		// Unlike the other requests, the post is built here right away, since onTimerTick has no
		// case for this code.
		mCmd = fb_CMD_SHARE_ON_MY_WALL;

		// direct post to facebook user's wall
		cmdPostToWall(title, subTitle, description, urlPicture, userId,
				urlApp);
	}

	public void getPlayer(lf player) {

		// Each guarded accessor calls ky.b() first, then claims mMutex; on the busy path it
		// returns before touching the data.
		ky.b();
		if (mMutex) return;
		mMutex = true;

		// Copies field by field into the caller's object instead of handing out mPlayer itself.
		copy(mPlayer, player);

		mMutex = false;

	}

	public jp getPlayerPicture() {

		ky.b();
		if (mMutex) return null;
		mMutex = true;

		jp image = mPlayer.i;

		mMutex = false;

		return image;

	}

	public boolean playerLikeGame() {

		ky.b();
		if (mMutex) return false;
		mMutex = true;

		boolean flag = mPlayer.h;

		mMutex = false;

		return flag;

	}

	public String getPlayerId() {

		return mPlayer.d;

	}

	public String getPlayerName() {

		return mPlayer.b;

	}

	public String getChosenFriendId() {

		mFlags &= ~2;

		return mChosenFriend.e;

	}

	public String getChosenFriendName() {

		return mChosenFriend.b;

	}

	public void resetChosenFriendData() {

		if (mChosenFriend != null) {
			mChosenFriend.a();
		}

	}

	private void resetPlayerData() {
		if (mPlayer != null) {
			mPlayer.a();
		}
	}

	public int getFriendsNb() {
		ky.b();
		// -1 signals a busy flag, which a caller can tell apart from an empty list's 0.
		if (mMutex) return -1;
		mMutex = true;
		int size = mFriendList.size();
		mMutex = false;
		return size;
	}

	public int getFriendList( lf[] friends, int offset, int nb ) {

		ky.b();
		ky.c();
		if (mMutex) return -1;
		mMutex = true;

		int i;

		// Copies min(list size, nb) entries into friends starting at offset, and each target slot
		// must already hold an lf. Example: with 5 friends, offset 2 and nb 3, friends[2] to
		// friends[4] are filled and 3 is returned. Field h is not copied here, unlike in copy().
		for (i = 0; ((i < mFriendList.size()) && (i < nb)); i++) {
			lf player = mFriendList.get(i);
			friends[offset + i].a = player.a;
			friends[offset + i].b = player.b;
			friends[offset + i].c = player.c;
			friends[offset + i].i = player.i;
			friends[offset + i].d = player.d;
			friends[offset + i].e = player.e;
		}

		mMutex = false;

		return i;

	}

	public java.util.ArrayList<String> getFriendsAsArrayListOfStrings( ) {
		return new java.util.ArrayList<String>();
	}	
	
	public boolean getFriendFromList( lf player, int index ) {

		ky.b();
		// getFriendsNb takes and releases the flag itself, so it runs before this method claims
		// it; when busy it yields -1 and every index then fails the range check, e.g. index 0 >=
		// -1.
		int nb = getFriendsNb();

		if ((index < 0) || (index >= nb)) return false;
		if (mMutex) return false;
		mMutex = true;

		copy(mFriendList.get(index), player);

		mMutex = false;

		return true;

	}

	public jp getFriendPictureFromList( int index ) {

		ky.b();
		int nb = getFriendsNb();

		if ((index < 0) || (index >= nb)) return null;
		if (mMutex) return null;
		mMutex = true;

		jp image = mFriendList.get(index).i;

		mMutex = false;

		return image;

	}

	private void clearFriendList( ArrayList<lf> friendList ) {

		// Removes from the front until empty; an empty list leaves the loop at once.
		while (friendList.size() > 0) {
			friendList.remove(0);
		}

	}

	public void onTimerTick() {

		// Each case resets mCmd before running its command, so one request runs once; codes with
		// no case, including share, stay in mCmd.
		switch (mCmd) {

			case fb_CMD_LOGIN:
				mCmd = fb_CMD_NONE;
				cmdLogin();
				break;

			case fb_CMD_LOGOUT:
				mCmd = fb_CMD_NONE;
				cmdLogout();
				break;

			case fb_CMD_PICK_A_FRIEND:
				mCmd = fb_CMD_NONE;
				cmdPickFriend();
				break;

			case fb_CMD_INVITE_FRIEND:
				mCmd = fb_CMD_NONE;
				cmdSendFilteredRequest(mInvitation);
				break;

		}

	}

	/**
	 * Copies all seven lf fields by assignment, h included.
	 */
	private void copy( lf source, lf target ) {

		target.a	= source.a;
		target.b	= source.b;
		target.c	= source.c;
		target.i	= source.i;
		target.d	= source.d;
		target.e	= source.e;
		target.h	= source.h;
	}

	private void cmdLogin() {

		// Launches another instance of this Activity from mActivity, tagging the intent with the
		// login command string.
		Intent intent = new Intent(mActivity, P_CFacebookAndroid.class);
		intent.putExtra(fb_STRING_CMD, fb_STRING_LOGIN);
		mActivity.startActivity(intent);

	}

	private void cmdLogout() {

		Intent intent = new Intent(mActivity, P_CFacebookAndroid.class);
		intent.putExtra(fb_STRING_CMD, fb_STRING_LOGOUT);
		mActivity.startActivity(intent);

	}

	private void cmdPickFriend() {
		return;

	}

	// overridden Activity methods
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public void onStart() {

		super.onStart();

	}

	@Override
	public void onPause() {

		super.onPause();

	}

	@Override
	public void onStop() {

		super.onStop();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Result code 0 is Activity.RESULT_CANCELED: stored player and chosen-friend data are
		// cleared and this Activity closes.
		if(resultCode == 0) {
			resetPlayerData();
			resetChosenFriendData();
			finish();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

	}

	private void cmdSendRequest( final String _invitation ) {

		kf.a(new Runnable() {

			@Override
			public void run() {

		        Bundle parameters = new Bundle();
		        parameters.putString("message", _invitation );
		        parameters.putString("filters", "app_non_users");

			}

		});

	}

	private void cmdSendFilteredRequest( final String _invitation ) {
		return;
	}

	private void cmdPostToWall(final String _title, final String _subTitle, final String _description,
			final String _urlPicture, final String _userId, final String _urlApp ) {


		kf.a(new Runnable() {

			@Override
			public void run() {

				// Maps the share arguments onto the keys name, caption, description, link, picture
				// and to; _urlApp supplies link and _userId supplies to.
				Bundle params = new Bundle();

				params.putString("name", _title);
				params.putString("caption", _subTitle);
				params.putString("description", _description);
				params.putString("link", _urlApp);
				params.putString("picture", _urlPicture);
				params.putString("to", _userId);

			}

		});
	}

	/**
	 * Show an error message.
	 * 
	 * @param errorMessage The message to display
	 */
	private void showError(String errorMessage, boolean shortLength) {
		Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
	}
}
