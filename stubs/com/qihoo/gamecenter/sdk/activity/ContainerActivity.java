// Stand-in for the 360 game-center SDK's screen host: a plain Activity. A game links the real SDK.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
