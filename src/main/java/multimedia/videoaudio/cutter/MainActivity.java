/*
 * Hosts a two-tab pager (video and audio fragments) with a floating action menu, a header popup
 * for sharing and rating the app, and actions on a selected audio clip. onCreate makes the storage
 * folders under external storage, wires the views in FindById and sets up the fab menu, whose open
 * state drives a full-screen reveal background. The static fields set by openaudio hold the last
 * chosen clip, which Share and Rename read later. Rename hands the Audio tab choice to the
 * restarted activity through the "key" preference, which FindById reads once and resets.
 * Screen-opening actions show an interstitial loaded in onResume, if it is ready.
 */
package multimedia.videoaudio.cutter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import multimedia.videoaudio.cutter.adapter.AudioAdapter2;
import multimedia.videoaudio.cutter.cutterTabLayout.FragementAudio;
import multimedia.videoaudio.cutter.cutterTabLayout.FragmentVideo;
import multimedia.videoaudio.cutter.cutterTabLayout.SlidingTabLayout;
import multimedia.videoaudio.cutter.cutterTabLayout.Universal;
import multimedia.videoaudio.cutter.fab.FabCreateAnimation;
import multimedia.videoaudio.cutter.fab.FabRevealBackgroundView;
import multimedia.videoaudio.cutter.util.FileUtils;

public class MainActivity extends FragmentActivity implements FabRevealBackgroundView.OnStateChangeListener, View.OnClickListener{

	/**
	 * Tab titles indexed by pager position; the order must match getItem, where 0 is video and 1
	 * is audio.
	 */
	CharSequence Titles[]={"Video","Audio"};
	ViewPager viewPager;
	ImageButton btn_more;
	SlidingTabLayout tabs;
	TextView toolbar_title;
	ImageView img_setting;
	PopupWindow pwindow;
	Dialog dialog;
	private final int Edit=1,Share=2,Rename=3,Ringtone=4,Delete=5;
	/**
	 * Static state describing the last audio item passed to openaudio, shared with Share and
	 * Rename.
	 */
	static String AudioFile_name; 
	static String Laudiopath;
	String ChangingPATH;
	static int audioposition;
	static Uri audiouri;
	static Long Lalbumid; 
	static String Lsize,Lduration;
	SharedPreferences sharedpreferences;
	public static final String MyPREFERENCES = "MyPrefs" ; 
	Typeface typefaceTitle;
	private InterstitialAd iad;
	int screenWidth,screenHeight;

	@Override
	protected void onResume() {
		// A fresh interstitial is built and loaded on every resume, so later isLoaded checks refer
		// to the ad requested on the latest return to this screen.
		iad = new InterstitialAd(MainActivity.this);
		iad.setAdUnitId(getString(R.string.multimediainterestial));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		typefaceTitle = Typeface.createFromAsset(getApplicationContext().getAssets(), FileUtils.appFontTitle);
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();  // deprecated
		screenHeight = display.getHeight();  // deprecated
		// One third of the screen width is stored for grid cells, e.g. 1080 px wide gives 360.
		MyApplication.grid_width=screenWidth/3;

		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		// Base folder is created before its "Video Cutter" and "Audio Cutter" subfolders; Rename
		// builds its paths under the audio one.
		Create_Folder();
		Create_Video();
		Create_Audio();
		FindById();
		img_setting.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent=new Intent(MainActivity.this, SettingActivity.class);
				startActivity(intent);
				if(iad.isLoaded()){
					iad.show();
				}
			}
		});

		vfabRevealBackground = findViewById(R.id.vfabRevealBackground);
		fabanim=findViewById(R.id.fabanim);
		// Menu index 0 opens SelectAudio and index 1 opens GallaryListActivity; for any index,
		// including others, the fab click is then replayed.
		fabanim.setMenuListener(new FabCreateAnimation.MenuListener() {
			@Override
			public boolean onMenuItemSelected(int itemindex) {
				if(itemindex==0)
				{
					Log.e("", "== index 0 is called ");
					Intent selectvideo=new Intent(MainActivity.this, SelectAudio.class);
					startActivity(selectvideo);
					if(iad.isLoaded()){
						iad.show();
					}
				}
				else if(itemindex==1)
				{
					Intent selectvideo=new Intent(MainActivity.this, GallaryListActivity.class);
					startActivity(selectvideo);
					if(iad.isLoaded()){
						iad.show();
					}
				}
				fabanim.PerformFabClick();
				return false;
			}
			@Override
			public boolean onCreateCalled(int isselected) {
				// Records the visible tab before the reveal background is shown (isselected 0) or
				// hidden (any other value).
				MyApplication.Selected_Page=viewPager.getCurrentItem();
				if(isselected==0)
				{
					setupFabRevealBackground(isselected);
					vfabRevealBackground.setVisibility(View.VISIBLE);
				}
				else
				{
					setupFabRevealBackground(isselected);
					vfabRevealBackground.setVisibility(View.GONE);
				}
				return false;
			}
		});
	}
	public void FindById()
	{
		btn_more=findViewById(R.id.btn_more);
		btn_more.setOnClickListener(OnClickMore);
		tabs = findViewById(R.id.sliding_tabs);
		img_setting=findViewById(R.id.img_setting);
		toolbar_title=findViewById(R.id.toolbar_title);
		toolbar_title.setTypeface(typefaceTitle);
		tabs.setDistributeEvenly(true);
		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

			@Override
			public int getIndicatorColor(int position) {
				return getResources().getColor(R.color.orange);
			}

			@Override
			public int getDividerColor(int position) {
				return getResources().getColor(R.color.white);
			}
		});

		viewPager=findViewById(R.id.pager);
		// The adapter and pager are also stored in Universal's static fields, so code outside this
		// activity can reach them.
		Universal.tabPagerAdapter=new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(Universal.tabPagerAdapter);
		Universal.viewPager=viewPager;
		tabs.setViewPager(viewPager);
		// A value of 1 is written by Rename just before restarting this activity, so the restart
		// lands on the Audio tab; resetting to 0 makes the jump happen only once.
		if(sharedpreferences.getInt("key", 0)==1)
		{
			viewPager.setCurrentItem(1);
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putInt("key", 0);
			editor.commit();
		}
	}

	public class TabPagerAdapter extends FragmentPagerAdapter {
		final int PAGE_COUNT=2;
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return Titles[position]; 
		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every fragment as stale when the adapter's data
			// set change is signalled, so both tabs are rebuilt instead of reused.
			return POSITION_NONE;
		}
		@Override
		public Fragment getItem(int position) {
			// Positions other than 0 and 1 return null; getCount keeps the pager to those two.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new FragmentVideo();    
				break;
			case 1:
				fragment=new FragementAudio();
				break;
			default:
				break;
			}
			return fragment;
		}
	}
	/**
	 * Opens the video player with the path under "output" and a "way" of 0, then shows the
	 * interstitial if it has finished loading.
	 */
	public void CallVideoIntent(String videopath)
	{
		Intent intent_video = new Intent(MainActivity.this, VideoPlayer.class);
		Bundle b = new Bundle();
		b.putString("output",videopath);
		b.putInt("way", 0);
		intent_video.putExtras(b);
		startActivity(intent_video);
		if(iad.isLoaded()){
			iad.show();
		}
	} 

	/**
	 * Passes the uri string, file path and list position to the audio player, with "way" 0 as for
	 * video.
	 */
	public void CallAudioIntent(String audiopath,String uri,int position)
	{
		Intent audio_player = new Intent(MainActivity.this, AudioPlayer.class);
		Bundle b = new Bundle();
		b.putString("audio_url",uri);
		b.putString("audio_path",audiopath);
		b.putInt("audio_position", position);
		b.putInt("way", 0);
		audio_player.putExtras(b);
		startActivity(audio_player);
		if(iad.isLoaded()){
			iad.show();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llSetting:

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, "Try this awesome application "+getResources().getString(R.string.app_name)+" .click the link to download now http://play.google.com/store/apps/details?id="+getPackageName());
			startActivity(Intent.createChooser(sharingIntent, "Share using"));
			pwindow.dismiss();
			break;   

		case R.id.llRate:

			pwindow.dismiss();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

			break;

		case R.id.llMore:

			pwindow.dismiss();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
			break;
			

		}

	}
	/**
	 * Builds a new popup on every tap of the more button and registers this activity as the click
	 * handler of its rows.
	 */
	View.OnClickListener OnClickMore=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			pwindow = new PopupWindow(MainActivity.this);

			// An empty background drawable together with outside-touchable lets a tap outside the
			// popup close it.
			pwindow.setBackgroundDrawable(new BitmapDrawable());

			View contentView = getLayoutInflater().inflate(R.layout.pop_window, null);
			pwindow.setContentView(contentView);

			LinearLayout rlSetting =  contentView.findViewById(R.id.llSetting);
			LinearLayout rlRate =  contentView.findViewById(R.id.llRate);
			LinearLayout rlMore =  contentView.findViewById(R.id.llMore);

			rlSetting.setOnClickListener(MainActivity.this);
			rlRate.setOnClickListener(MainActivity.this);
			rlMore.setOnClickListener(MainActivity.this);

			pwindow.setFocusable(true);
			pwindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			pwindow.setOutsideTouchable(true);

			// Drops the popup 20 px below the tapped button.
			pwindow.showAsDropDown(v, 0, 20);
		}
	};
	//Creating FOLDER and Sub FOLDER Methods

	public void Create_Folder() 
	{
		// mkdirs also creates missing parents, and the exists check skips the call when the folder
		// is already there.
		File f = new File(Environment.getExternalStorageDirectory()+"/"+getResources().getString(R.string.folder_name));
		if (!f.exists()) 
		{
			f.mkdirs();
		}
	}
	public void Create_Video() 
	{
		File fm = new File(Environment.getExternalStorageDirectory()+"/"+getResources().getString(R.string.folder_name)+"/Video Cutter");
		if (!fm.exists()) 
		{
			fm.mkdirs();
		}
	}

	public void Create_Audio() 
	{
		File fm = new File(Environment.getExternalStorageDirectory()+"/"+getResources().getString(R.string.folder_name)+"/Audio Cutter");
		if (!fm.exists()) 
		{
			fm.mkdirs();
		}
	}

	/**
	 * Stores the chosen clip in the static fields before calling AudioAdapter2.DeleteIntent with
	 * its path and position; any exception is swallowed, so a failure there leaves the fields
	 * already set.
	 */
	public static void openaudio(View v, Uri muri, String audiopath, int position,String filename,String duration,String size,Long albumid)
	{
		try
		{
			audiouri=muri;
			Laudiopath=audiopath;
			audioposition=position;
			AudioFile_name=filename;
			Lduration=duration;
			Lsize=size;
			Lalbumid=albumid;
			AudioAdapter2.DeleteIntent(Laudiopath, audioposition);
		}
		catch (Exception e) 
		{}
	}
	public void Share()
	{
		try 
		{
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("audio/*");
			// Streams the uri saved by openaudio, so this shares the last clip chosen there.
			share.putExtra(Intent.EXTRA_STREAM, audiouri);
			startActivity(Intent.createChooser(share, "Share File"));
		} 
		catch (Exception e) 
		{}
	}
	/**
	 * Shows a dialog prefilled with the current name and renames the file inside the "Audio
	 * Cutter" folder.
	 */
	public void Rename()
	{
		dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.selectvid_layout); 
		dialog.show();
		final EditText edit_text=dialog.findViewById(R.id.edit_text);
		edit_text.setText(AudioFile_name);
		TextView btn_ok=dialog.findViewById(R.id.txt_save);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// Whitespace-only names are rejected, but the untrimmed text is what gets used as
				// the new name.
				if(edit_text.getText().toString().trim().isEmpty())
				{
					Toast.makeText(getApplicationContext(), "Enter the file name !",Toast.LENGTH_LONG).show();
				}
				else
				{
					String newfilename;
					// A name without a dot gets ".mp3" appended, e.g. "clip" becomes "clip.mp3",
					// while "my.clip" is kept as typed.
					if(Checking(edit_text.getText().toString()))
					{
						newfilename=edit_text.getText().toString();
					}
					else
					{
						newfilename=edit_text.getText().toString()+".mp3";
					}
					ChangingPATH=Environment.getExternalStorageDirectory()+"/"+getResources().getString(R.string.folder_name)+"/Audio Cutter";
					String OLD_PATH=ChangingPATH+"/"+AudioFile_name;
					final String NEW_PATH=ChangingPATH+"/"+newfilename;
					Log.e("", "old path"+OLD_PATH);
					Log.e("", "new path"+NEW_PATH);
					File f=new File(NEW_PATH);
					// An existing target or a failed rename shows a toast and leaves the dialog
					// open so the user can try another name.
					if(f.exists())
					{
						Toast.makeText(getApplicationContext(), "File name already exists .Try again !",Toast.LENGTH_LONG).show();
					}
					else
					{
						File o=new File(OLD_PATH);
						File n=new File(NEW_PATH);
						if(!o.exists() || !o.renameTo(n)){
							Toast.makeText(getApplicationContext(), "Rename failed .Try again !",Toast.LENGTH_LONG).show();
							return;
						}
						// Scanning both paths lets the media store drop the old entry and pick up
						// the renamed file.
						Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intent2.setData(Uri.fromFile(new File(OLD_PATH)));
						sendBroadcast(intent2);
						Intent intent3 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intent3.setData(Uri.fromFile(new File(NEW_PATH)));
						sendBroadcast(intent3);
						//Refresh Intent
						MediaScannerConnection.scanFile(MainActivity.this, new String[] { NEW_PATH }, new String[] { "audio/*" }, new MediaScannerConnection.OnScanCompletedListener() 
						{
							@Override
							public void onScanCompleted(String path, Uri uri) 
							{
								Log.e("", "position"+audioposition);
								Log.e("", "name"+AudioFile_name);
								Log.e("", "path"+NEW_PATH);
								// Once the new path is scanned, "key" is set to 1 and the activity
								// restarts itself, so FindById opens the Audio tab with refreshed
								// lists.
								SharedPreferences.Editor editor = sharedpreferences.edit();
								editor.putInt("key", 1);
								editor.commit();
								Intent start=new Intent(MainActivity.this, MainActivity.class);
								startActivity(start);
								finish();
							}
						});
						// Dismissal happens right away; the restart above comes later, from the
						// scan callback.
						dialog.dismiss();
					}
				}
			}
		});
		TextView btn_cancel=dialog.findViewById(R.id.txt_discard);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				dialog.dismiss();
			}
		});
	}

	/**
	 * True when the name has a dot anywhere, not only a file extension at the end.
	 */
	public boolean Checking(String filename)
	{
		if(filename.lastIndexOf(".")==-1)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public void Edit()
	{
	}


	//Adding Animation method
	FabRevealBackgroundView vfabRevealBackground;
	FabCreateAnimation fabanim;

	/**
	 * The pre-draw listener removes itself, so the reveal starts once, on the next frame, from the
	 * screen's bottom-right corner (screenWidth, screenHeight).
	 */
	private void setupFabRevealBackground(int selected) {
		vfabRevealBackground.setFillPaintColor(Color.parseColor("#f1f0f0"));
		vfabRevealBackground.setOnStateChangeListener(this);
		final int[] startingLocation = {screenWidth, screenHeight};
		vfabRevealBackground.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						vfabRevealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
						vfabRevealBackground.startFromLocation(startingLocation);
						return true;
					}
				});
	}

	@Override
	public void onStateChange(int state) {

	}

	/**
	 * Tapping the visible reveal background collapses the menu through a fab click and hides the
	 * background; when it is already hidden, nothing happens.
	 */
	@Override
	public void onTouchReveal() {
		if(vfabRevealBackground.getVisibility()==View.VISIBLE)
		{
			fabanim.PerformFabClick();
			vfabRevealBackground.setVisibility(View.GONE);
		}
	}

	/**
	 * Mirror of onTouchReveal: only when the background is hidden does it replay the fab click and
	 * show it again.
	 */
	public void onVideoCreat ()
	{
		if(vfabRevealBackground.getVisibility()==View.GONE)
		{
			fabanim.PerformFabClick();
			vfabRevealBackground.setVisibility(View.VISIBLE);
		}
	}

	public void Set_Ringtone(String filepath)
	{
		// Splits the path into a title, e.g. "/sdcard/x/Audio Cutter/clip.mp3" gives "clip.mp3"
		// and then "clip".
		String filename=filepath.substring(filepath.lastIndexOf("/")+1);
		String Ringtonename=filename.substring(0,filename.lastIndexOf("."));
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, filepath);
		values.put(MediaStore.MediaColumns.TITLE, Ringtonename);
		values.put(MediaStore.MediaColumns.SIZE, new File(filepath).length());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		try
		{
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(filepath);
			// Any existing media row for the same file path is deleted first so the insert below
			// does not leave two entries for one file.
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { filepath });
			Uri newUri = this.getApplicationContext().getContentResolver().insert(uri, values);
			Log.e("", "=====Enter ===="+newUri);
			// The newly inserted row becomes the default phone ringtone; failures in the delete,
			// insert or this call fall through to the error toast.
			RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
			Toast.makeText(getApplicationContext(), "Changed default ringtone", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) 
		{
			Log.e("", "Error"+e.getMessage());
			Toast.makeText(getApplicationContext(), "Could not change the ringtone", Toast.LENGTH_SHORT).show();
		}
	}
}
