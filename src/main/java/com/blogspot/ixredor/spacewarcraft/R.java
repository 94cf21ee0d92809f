package com.blogspot.ixredor.spacewarcraft;

public final class R {
    public static final class attr {
        /** Ad Size
The ad size controls how much space the AdView will use on your Activity.
Pass in one of the pre-defined ad sizes, listed in order of ascending width:

<ul>
<li>"BANNER" - Standard Banner (320x50; Phones and Tablets)
<li>"IAB_BANNER" - IAB Full-Size Banner (468x60; Tablets)
<li>"IAB_LEADERBOARD" - IAB Leaderboard (728x90; Tablets)
<li>"IAB_MRECT" - IAB Medium Rectangle (300x250; Phones and Tablets)
</ul>

You can also use values like "320x50", "300x250", "468x60", "728x90", and "160x600".
<p>
<b>Note:</b>
This attribute is a string representation of the ad size rather than
an integer.  Do not use it as a resource ID.  Instead, use the
{@code com.google.ads.AdView#getAdSize()} method.
         */
        public static final int adSize=0x7f010000;
        /** Ad Unit ID
The "Ad Unit ID" assigned in your AdMob account identifies your app when your
app makes an ad request. You can find this ID on the
<a href="http://www.admob.com/">AdMob website</a> once you've added an app.
         */
        public static final int adUnitId=0x7f010001;
    }
    public static final class color {
        public static final int black=0x7f070000;
        public static final int blue=0x7f070003;
        public static final int brown=0x7f070006;
        public static final int green=0x7f070004;
        public static final int midnightblue=0x7f070007;
        public static final int red=0x7f070002;
        public static final int white=0x7f070001;
        public static final int yellow=0x7f070005;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int banner_elite_force=0x7f020001;
        public static final int bullet=0x7f020002;
        public static final int button_close=0x7f020003;
        public static final int defender=0x7f020004;
        public static final int fonts_white=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int launchericon=0x7f020007;
        public static final int spaceship=0x7f020008;
        public static final int spaceshipeye=0x7f020009;
        public static final int spaceshipwithalien=0x7f02000a;
        public static final int splashscreen=0x7f02000b;
    }
    public static final class id {
        /** 320x50 Standard Android banner */
        public static final int BANNER=0x7f050000;
        /** 468x60 IAB standard mobile banner for tablets. */
        public static final int IAB_BANNER=0x7f050002;
        /** 728x90 Internet Advertising Bureau (IAB) "leaderboard", the most common non
    "skyscraper "display advertising unit. This ad size is supported only on
    tablets. */
        public static final int IAB_LEADERBOARD=0x7f050003;
        /** 300x250 IAB medium rectangle */
        public static final int IAB_MRECT=0x7f050001;
        public static final int mycanvas=0x7f050005;
        public static final int rLayout=0x7f050004;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int click=0x7f040000;
        public static final int comicalswirl=0x7f040001;
        public static final int explosion=0x7f040002;
        public static final int photonshoot=0x7f040003;
        public static final int squished=0x7f040004;
        public static final int twelvebar6=0x7f040005;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int label_menuExit=0x7f060001;
        public static final int label_menuHelpAbout=0x7f060003;
        public static final int label_menuMain=0x7f060002;
        public static final int label_menuSoundOff=0x7f060004;
        public static final int label_menuSoundOn=0x7f060005;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_google_ads_AdView.
           <p>Includes the following attributes:</p>
           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #com_google_ads_AdView_adSize com.google.ads:adSize}</code></td><td>Ad Size
The ad size controls how much space the AdView will use on your Activity.</td></tr>
          <tr><td><code>{@link #com_google_ads_AdView_adUnitId com.google.ads:adUnitId}</code></td><td>Ad Unit ID
The "Ad Unit ID" assigned in your AdMob account identifies your app when your</td></tr>
           </table>
           @see #com_google_ads_AdView_adSize
           @see #com_google_ads_AdView_adUnitId
         */
        public static final int[] com_google_ads_AdView = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.blogspot.ixredor.spacewarcraft.R.attr#adSize}
          attribute's value can be found in the {@link #com_google_ads_AdView} array.


          <p>Must be one of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>BANNER</code></td><td>0</td><td>320x50 Standard Android banner</td></tr>
          <tr><td><code>IAB_BANNER</code></td><td>1</td><td>468x60 IAB standard mobile banner for tablets.</td></tr>
          <tr><td><code>IAB_LEADERBOARD</code></td><td>2</td><td>728x90 Internet Advertising Bureau (IAB) "leaderboard", the most common non
    "skyscraper "display advertising unit. This ad size is supported only on
    tablets.</td></tr>
          <tr><td><code>IAB_MRECT</code></td><td>3</td><td>300x250 IAB medium rectangle</td></tr>
          </table>

         @attr name com.google.ads:adSize
        */
        public static final int com_google_ads_AdView_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.blogspot.ixredor.spacewarcraft.R.attr#adUnitId}
          attribute's value can be found in the {@link #com_google_ads_AdView} array.


          <p>Must be a string value, such as "<code>adUnitId</code>".

         @attr name com.google.ads:adUnitId
        */
        public static final int com_google_ads_AdView_adUnitId = 1;
    };
}
