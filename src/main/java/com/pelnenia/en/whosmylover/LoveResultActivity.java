/*
 * Shows a love-compatibility result screen. It reads two names and an integer score from the
 * launching intent, maps the score to one of 27 title, description and percentage triples, and
 * fills a layout chosen by screen size in pixels. onCreate also sets up an AdMixer banner and
 * PlayAds, and the field flag_ad is a small state shared by onCreate, onResume, onBackPressed and
 * the click handler: it decides whether the next onResume starts a fresh interstitial or stops the
 * current one. Every tap on the retry, Facebook, Twitter or featured-game view first writes a JPEG
 * snapshot of the result container to external storage, then goes back, opens a sharing activity
 * or shows a PlayAds unit.
 */
package com.pelnenia.en.whosmylover;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admixer.AdInfo;
import com.admixer.AdView;
import com.admixer.InterstitialAd;
import com.admixer.InterstitialAdListener;
import com.applift.playads.PlayAds;
import com.applift.playads.api.PlayAdsListener;
import com.applift.playads.api.PlayAdsPromo;
import com.applift.playads.api.PlayAdsType;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.FileOutputStream;
import java.nio.charset.Charset;

public class LoveResultActivity extends Activity implements InterstitialAdListener { 
	
	   private enum PendingAction {
	        NONE,
	        POST_PHOTO,
	        POST_STATUS_UPDATE
	    }

	    /**
	     * Charset.forName throws for an unsupported name, but UTF-8 must exist on every Java
	     * platform, so this static initialisation cannot fail; storyLinkEncoding holds its
	     * canonical name, "UTF-8".
	     */
	    private static Charset storyLinkCharset = Charset.forName("UTF-8");
	    private static String storyLinkEncoding = storyLinkCharset.name();
	   
		private ImageView facebook;
		private ImageView twitter;
		private ImageView cacao;
		private ImageView cacaotalk;
		private TextView retry;
		
		private TextView matching;
		private AdView adView;
		private LinearLayout layout_ad;
		private AnimationDrawable star;
		private ImageView star_ani;
		private ImageView star_ani2;
		
		private TextView myname;
		private TextView othername;
		private String mName;
		private String oName;
		private TextView result;
		private TextView result2;
		private TextView applift;
		private String match;
		
		private RelativeLayout container;
		/**
		 * flag_ad works as a three-state switch read by onResume: 1 means create and start a new
		 * interstitial, 2 means one was just started, and 0 means it was stopped. For example,
		 * onCreate sets 1, the first onResume starts an ad and sets 2, the next onResume stops it
		 * and sets 0, and further resumes keep stopping until a click or back press sets 1 again.
		 */
		private int flag =1;
		private int flag_ad = 0;
		private String msg;
		private String msg1;
		private String encoding = "utf-8";
		public static Bitmap image;
		
		//interstital
		private InterstitialAd interstitialAdMix;
		private PendingAction pendingAction = PendingAction.NONE;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        
	        //애널리틱스
			EasyTracker.getInstance(LoveResultActivity.this).send(
					MapBuilder.createEvent("LoveCalculatorResultActivity", // 카테고리명
							"result", // 작업명
							"read result", // 작업 실행자명
							null // 작업 명에 부여되는 값
							).build());
	        
			// Sets 1 so that the first onResume after creation builds and starts an interstitial,
			// which also makes sure interstitialAdMix exists before any later onResume calls
			// stopInterstitial on it.
			flag_ad = 1;
			
			int deviceWidth;
			int deviceHeight;
						
			// widthPixels and heightPixels are raw pixels in the current orientation. For example,
			// 480x800 gets the 320x480 layout, 1080x1920 gets the standard one because the width
			// is not over 1150, and 1440x2560 gets the big one.
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			deviceWidth = displaymetrics.widthPixels;
			deviceHeight = displaymetrics.heightPixels;
        		
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        	
			if(deviceWidth <700 && deviceHeight < 1200)
			{
				setContentView(R.layout._lovecalculator_result_320x480);
			}
			else if(deviceWidth > 1150 && deviceHeight > 1800)
			{
				setContentView(R.layout._lovecalculator_result_big);
			}
			else
			{
				setContentView(R.layout._lovecalculator_result);
			}      	

			// init must run before adInit because adInit adds the banner to layout_ad, which init
			// looks up from the layout just set.
			init();
			adInit();
	    	// Registers the empty listener below, so PlayAds errors and events change nothing
	    	// here; the ad itself is shown only from the featured-game click.
	    	PlayAds.init(LoveResultActivity.this, 0, "YOUR_PLAYADS_TOKEN");
	    	PlayAds.addListener(listener);
	     
	      
	    }   
	    
	    @Override
	    protected void onStart()
	    {
	       super.onStart();
	       EasyTracker.getInstance(this).activityStart(this);
	    }
	    @Override
	    protected void onStop()
	    {
	       super.onStop();
	       EasyTracker.getInstance(this).activityStop(this);
	    }
		
		@Override
		public void onBackPressed() {		
			// Sets the flag before the default back handling, so that if this activity resumes
			// again it shows a new interstitial instead of stopping one.
			flag_ad = 1;
			super.onBackPressed();
		}
	    @Override
		protected void onDestroy() {
			super.onDestroy();
			// Removes the banner's child views on teardown; any exception is swallowed so that
			// destruction finishes regardless.
			try {
				if(adView != null)
			       adView.removeAllViews();
			} catch (Exception e) {}
	    }
		
		@Override
		protected void onResume() {
			// Asks PlayAds to pre-load on every resume so that PlayAds.show in the click handler
			// has something ready.
			PlayAds.cache();	
			// With flag 1 a new interstitial is created and the state moves to 2; in any other
			// state the current interstitial is stopped and the state drops to 0.
			if(flag_ad == 1)
			{
				addInterstitialAdView();
				flag_ad = 2;
			}
			else
			{
				interstitialAdMix.stopInterstitial();
				flag_ad = 0;
			}
			super.onResume();
		}

	    private void init()
	    {
	    	int math = 0;
	    	int math_msg =0;
	    	
	      	Intent intent = getIntent();
			// The names come from getExtras().get(...).toString(), which throws if the extras or
			// these keys are missing, so the caller must always supply mName and oName; getInt
			// falls back to 0 when "math" is absent.
			mName = intent.getExtras().get("mName").toString();
			oName = intent.getExtras().get("oName").toString();
			math =intent.getExtras().getInt("math");	
			
			// pick one of 27 result texts from the computed score
			math_msg = math%27 + 1;
			
			// Each match string starts with a space, and the matching view shows it exactly as
			// written.
			if(math_msg == 1) {
				msg="The two of you probably felt like old friends right from your first meeting";
				msg1="You have a natural affinity for each other, and it is very likely that you will  remain life-long friends.";
				match = " 88%";
			}
			
			else if(math_msg == 2) {
				msg="Meant for each other";
				msg1= "No time is too long, no distance is too far, and no one can ever tear you apart.";
				match = " 100%";
			}
			
			else if(math_msg == 3) {
				msg="Stabilizing forces for one another";
				msg1= "You both like to communicate and explore your world.  It is easy to understand each other and you identify with the stimulus of ideas and networks.";
				match = " 90%";
			}
			
			else if(math_msg == 4) {
				msg="Master - slave";
				msg1= "Such couples have a problem with authority and control. One of the partners, the slave, feels very insecure and therefore he subordinates to the other.";
				match = " 50%";
			}
			
			else if(math_msg == 5) {
				msg="Enjoyable intimacy";
				msg1= "The gentle and soothing nature of your partnership brings enjoyable intimacy. The joy of being together inspires creativity.";
				match = " 75%";
			}
			
			else if(math_msg == 6) {
				msg="Easily able to love each other";
				msg1= "You are easily able to love each other and both share the same taste and style. You are also aware of what motivates you both in the love and sharing department.";
				match = " 80%";
			}
			
			else if(math_msg == 7) {
				msg="Consummate Love";
				msg1= "This is the true love that can last the whole lives of the couple and allow them to survive the inevitable ups and downs of life.";
				match = " 92%";
			}
			
			else if(math_msg == 8) {
				msg="Romeo and Juliet ";
				msg1= "You are quite clearly not good for each other, and it's a pretty unhealthy relationship, but somehow you can't keep away.";
				match = " 10%";
			}
			
			else if(math_msg == 9) {
				msg="Parent and child";
				msg1= "The 'child' may enjoy a break from being a supreme director in real-life while the 'parent' may enjoy finding purpose in life through nurturing.";
				match = " 30%";
			}
			
			else if(math_msg == 10) {
				msg="The grown-ups";
				msg1= "This is a functional relationship lacking a little fire but involving two mature people tolerating differences to keep themselves away from conflicts.";
				match = " 60%";
			}
			
			else if(math_msg == 11) {
				msg="The open relationship couple";
				msg1= "You don't really go out officially, but everybody knows. no facebook status, no wall-to-walls but everyone knows it's you.";
				match = " 72%";
			}
			
			else if(math_msg == 12) {
				msg="The open relationship";
				msg1= "An open relationship is a relationship where both partners are emotionally committed to each other. But sexually, well, not so much.";
				match = " 40%";
			}
			
			else if(math_msg == 13) {
				msg="The controlling relationship";
				msg1= "One partner plays a dominant role in the romance, while the other partner just follows the rules.";
				match = " 5%";
			}
			
			else if(math_msg == 14) {
				msg="Idol and fan";
				msg1= "Such a relationship can be short-lived as the idol partner may depart for other relationships with other fans.";
				match = " 22%";
			}
			
			else if(math_msg == 15) {
				msg="Thrill of the chase";
				msg1= "One partner here takes on the role of the pursuer, trying to secure the opposite's attention and affection while one plays the role of a distancer.";
				match = " 45%";
			}
			
			else if(math_msg == 16) {
				msg="Romantic Love";
				msg1= "There's love in the air, and everyone else is envious of your relationship.";
				match = " 95%";
			}
			
			else if(math_msg == 17) {
				msg="Clingy couples";
				msg1= "These are the couples that can't get enough of each other, that have to do everything together and they almost come as a pair, instead of individual people.";
				match = " 72%";
			}           
			
			else if(math_msg == 18) {
				msg="The always arguing couple";
				msg1= "All you do is scream in each other's face like one of you is Naomi Campbell and the other is a personal assistant.";
				match = " 25%";
			}
			
			else if(math_msg == 19) {
				msg="Used To Be Lovers, Now Just Friends";
				msg1= "Relationships are complicated. The road is seldom smooth, & the bumps (or potholes!) are an opportunity to take your relationship to a new place.";
				match = " 28%";
			}
			
			else if(math_msg == 20) {
				msg="The unhappy relationship";
				msg1= "You're not happy in your relationship, but you're still staying back, not for love, but for something else, like your kids or what society will think of you.";
				match = " 10%";
			}
			
			else if(math_msg == 21) {
				msg="The discreet";
				msg1= "There is Intimacy and Commitment but no sexual passion.";
				match = " 77%";
			}
			
			else if(math_msg == 22) {
				msg="This ain't love";
				msg1= "This is a relationship that a ton of people fall right into. It's a relationship that is built around comfort, not necessarily love or need.";
				match = " 0%";
			}
			
			else if(math_msg == 23) {
				msg="The dog and cat";
				msg1= "This couple argues permanently from any trifle. Both of them avoid intimacy preferring to live in a 'conflict zone'.";
				match = " 38%";
			}
			
			else if(math_msg == 24) {
				msg="The truly compatible romance";
				msg1= "Both of you are compatible and completely understand each other, and accept each other for who both of you are.";
				match = " 99%";
			}
			
			else if(math_msg == 25) {
				msg="The PDA couple";
				msg1= "Loves each other. A lot. And isn't afraid to show it, whether the venue is appropriate for smooching or not.";
				match = " 83%";
			}
			
			else if(math_msg == 26) {
				msg="Babes in the Wood";
				msg1= "Strange name, but overall what it means is this couple shares just about everything, from opinions to clothes to hobbies.";
				match = " 92%";
			}
			
			else if(math_msg == 27) {
				msg="Not actually together";
				msg1= "You don't call each other boyfriend / girlfriend, you just kinda, have sex but also hang out a lot.";
				match = " 33%";
			}

			
			// layout_ad and the other views are looked up from whichever of the three layouts
			// onCreate chose, so every layout has to define these ids.
			layout_ad = (LinearLayout)this.findViewById(R.id.layout_ad);
			
			myname = (TextView) findViewById(R.id.myname);
			othername = (TextView) findViewById(R.id.othername);
			   
			myname.setText(mName);
			othername.setText(oName);
			
			result = (TextView) findViewById(R.id.result);
			// The short title is wrapped in single quotes, while the longer description in result2
			// is shown as-is.
			result.setText("'"+msg+"'");
			
			result2 = (TextView) findViewById(R.id.result2);
			result2.setText(msg1);
			
			matching = (TextView) findViewById(R.id.matching);
			matching.setText(match);		
			
			retry = (TextView) findViewById(R.id.retry);	
			cacao = (ImageView)this.findViewById(R.id.cacao);
			// container is the view whose drawing cache nClick saves as the shared image.
			container = (RelativeLayout) findViewById(R.id.container);
			
			//공유버튼
			cacaotalk = (ImageView)this.findViewById(R.id.cacaotalk);
			facebook = (ImageView)this.findViewById(R.id.facebook);
			twitter = (ImageView)this.findViewById(R.id.twitter);	
			applift = (TextView) findViewById(R.id.applift);
			
			
			
			//AppLift star
			applift.setBackgroundResource(R.drawable.star);
	    	// The cast only succeeds if R.drawable.star is an animation-list drawable; the
	    	// animation is started immediately and keeps running while the screen is shown.
	    	star = (AnimationDrawable) applift.getBackground();
			star.start();
			
			int deviceWidth;
			int deviceHeight;
						
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			deviceWidth = displaymetrics.widthPixels;
			deviceHeight = displaymetrics.heightPixels;
        	
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			// Uses the same big-screen threshold as the layout choice in onCreate, so the big
			// layout gets 20 and every other layout gets 15 in setTextSize's default sp units.
			if(deviceWidth > 1150 && deviceHeight > 1800)
			{
				applift.setText(getResources().getString(R.string.featured_game));	     	
		     	applift.setTextSize(20);
	     	
			}
			else
			{
				applift.setText(getResources().getString(R.string.featured_game));	     	
		     	applift.setTextSize(15);
			}
		
			// Both locale branches leave the share buttons visible.
			if(getResources().getConfiguration().locale.toString().equalsIgnoreCase("ko_KR"))
			{
		        facebook.setVisibility(View.VISIBLE);
				twitter.setVisibility(View.VISIBLE);
			}else{
		        facebook.setVisibility(View.VISIBLE);
				twitter.setVisibility(View.VISIBLE);
			}
			
		    // cacao and cacaotalk are looked up but get no listener, so only these four views
		    // route through nClick.
		    retry.setOnClickListener(nClick);
		    facebook.setOnClickListener(nClick);
		    twitter.setOnClickListener(nClick);
			applift.setOnClickListener(nClick);
   		
		
	    }
	    
		
	    
		private PlayAdsListener listener = new PlayAdsListener() {
			@Override
			public void onError(Exception e) {}

			@Override
			public void onCached(PlayAdsType type) {}

			@Override
			public void onTapped(PlayAdsPromo promo) {}

			@Override
			public void onShown(PlayAdsType type) {}

			@Override
			public void onClosed(PlayAdsType type) {}
		};	 
	    
	    
	    //인터스티셜 광고 설정
	    private void addInterstitialAdView(){
	    	 
	       // A fresh InterstitialAd replaces the field on each call, and this activity serves both
	       // as the AdMixer context and as the listener.
	       AdInfo adInfo = new AdInfo("YOUR_ADMIXER_MEDIA_KEY");
	        // 광고 객체 생성
	       interstitialAdMix = new InterstitialAd(this);
	        // 광고 정보 및 리스너 설정
	       interstitialAdMix.setAdInfo(adInfo, this);
	       interstitialAdMix.setInterstitialAdListener(this);
	        // 광고 시작
	       interstitialAdMix.startInterstitial();
	     }
	    
	    /**
	     * These callbacks are empty, so receiving, failing or closing an interstitial does not
	     * touch flag_ad; only onResume, back presses and clicks move that state.
	     */
	    public void onInterstitialAdReceived(String arg0, InterstitialAd arg1) {}
	    public void onInterstitialAdFailedToReceive(int error, String arg1, InterstitialAd arg2) {}

	    public void onInterstitialAdClosed(InterstitialAd arg0) {
	        }
	    
	    private void adInit() {
			// Creates the banner with the same media key as the interstitial and makes the ad
			// container visible once the banner is attached.
			AdInfo adInfo = new AdInfo("YOUR_ADMIXER_MEDIA_KEY");
			adView = new AdView(this);
			adView.setAdInfo(adInfo, this);
			layout_ad.addView(adView);						
			layout_ad.setVisibility(View.VISIBLE);
		}
	    
	    private View.OnClickListener nClick = new View.OnClickListener() {
		public void onClick(View v) {
			// save a snapshot of the result screen for sharing
			container.buildDrawingCache();
			Bitmap captureView = container.getDrawingCache();
			FileOutputStream fos;
			try {
			    	fos = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/capture.jpeg");
			    	captureView.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			    	fos.close();
			} catch (Exception e) {
			   e.printStackTrace();
			}
			
			switch (v.getId()) {
			case R.id.retry:
				// Goes back through onBackPressed, which already sets flag_ad to 1; setting it
				// again afterwards keeps the same value.
				onBackPressed();
				flag_ad = 1;
				
				break;
							
	    	case R.id.facebook:					
		    	
	    		EasyTracker.getInstance(LoveResultActivity.this).send(
	    				MapBuilder.createEvent("ResultActivity", // 카테고리명
						"Click", // 작업명
						"FacebooksendImage", // 작업 실행자명
						null // 작업 명에 부여되는 값
						).build());
	    		
	    		// Sets the flag before leaving so that, when the user returns from the Facebook
	    		// activity, onResume starts a new interstitial instead of stopping one.
	    		Intent intent1 = new Intent(LoveResultActivity.this, LoveFacebookActivity.class);
	    		flag_ad = 1;
	    		startActivity(intent1);
				 		
				break;
				
	    	case R.id.twitter:					
		    	
	    		EasyTracker.getInstance(LoveResultActivity.this).send(
	    				MapBuilder.createEvent("ResultActivity", // 카테고리명
						"Click", // 작업명
						"TwittersendImage", // 작업 실행자명
						null // 작업 명에 부여되는 값
						).build());
	    		
	    		// Mirrors the Facebook branch: it records an analytics event, sets the flag to 1
	    		// and opens the Twitter activity.
	    		Intent intent2 = new Intent(LoveResultActivity.this, LoveTwitterActivity.class);
	    		flag_ad = 1;
	    		startActivity(intent2);
				 		
				break;
				
	    	case R.id.applift:
	    		EasyTracker.getInstance(LoveResultActivity.this).send(
	    				MapBuilder.createEvent("ResultActivity","Click", "AppLift",null).build());
	    		// Shows whatever PlayAds has cached since the last onResume, and the tap is
	    		// recorded in analytics first.
	    		PlayAds.show(LoveResultActivity.this);
	    		break;
			}
		}
		};
		
		private void alert(String message) {
	        // Builds a modal dialog titled with the app name, with a single OK button whose null
	        // listener just dismisses it.
	        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.app_name)
	                .setMessage(message).setPositiveButton(android.R.string.ok, null).create().show();
	    }      
			       
}
