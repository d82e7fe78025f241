/*
 * Shows one secondary page, picked by an integer code sent in the launching intent. onCreate reads
 * that code from the EXTRA_FRAGMENT extra and maps it through a switch to a BaseFragment subclass.
 * It hands the fragment the intent's whole extras bundle and then displays it with showFragment.
 * createIntent is the usual way to build such an intent. After creation, the chosen fragment is
 * kept in a field so that key presses and window focus changes can be passed to it first.
 */
package com.drararia.westore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.drararia.westore.BaseFragment;
import com.drararia.westore.DoActivity;
import com.drararia.westore.activity.account.AddVipFragment;
import com.drararia.westore.activity.account.CustomerManageFragment;
import com.drararia.westore.activity.account.Fragment262;
import com.drararia.westore.activity.account.Fragment264;
import com.drararia.westore.activity.account.Fragment276;
import com.drararia.westore.activity.account.Fragment280;
import com.drararia.westore.activity.account.Fragment340;
import com.drararia.westore.activity.account.Fragment390;
import com.drararia.westore.activity.account.Fragment4193;
import com.drararia.westore.activity.account.Fragment4194;
import com.drararia.westore.activity.account.Fragment4195;
import com.drararia.westore.activity.account.Fragment4196;
import com.drararia.westore.activity.account.Fragment4197;
import com.drararia.westore.activity.account.Fragment4198;
import com.drararia.westore.activity.account.Fragment4199;
import com.drararia.westore.activity.account.Fragment4391;
import com.drararia.westore.activity.account.Fragment4392;
import com.drararia.westore.activity.account.Fragment4393;
import com.drararia.westore.activity.account.Fragment4400;
import com.drararia.westore.activity.account.Fragment148;
import com.drararia.westore.activity.account.Fragment1085970;
import com.drararia.westore.activity.account.Fragment1441799;
import com.drararia.westore.activity.account.Fragment1450281;
import com.drararia.westore.activity.account.Fragment1532434;
import com.drararia.westore.activity.account.Fragment1581590;
import com.drararia.westore.activity.account.Fragment2097426;
import com.drararia.westore.activity.account.Fragment17900339;
import com.drararia.westore.activity.account.Fragment20128535;
import com.drararia.westore.activity.account.Fragment24449554;
import com.drararia.westore.activity.account.PartnerDetailFragment;

import goods.Fragment4368;
import goods.Fragment4371;
import app.goods.GoodsDetailFragment;
import app.goods.ProductPreviewFragment;
import app.goods.ShareHost;

import app.message.ActivityNoticeFragment;
import app.message.IncomeMessageFragment;
import app.message.MessageCenterFragment;
import app.message.MessageFragment;
import app.message.NewsFragment;
import app.message.OrderNewsFragment;
import app.message.ShopPreviewFragment;

import pages308.Fragment65572;
import pages4369.Fragment4369;

/**
 * 二级页面统一入口 请所有二级页面使用此Activity
 * 具体实现是以Fragment方式实现的，Fragment必须继承自BaseFragment
 * 请使用Intent传入extra_fragment参数，此参数值必须使用本类中的public static final。
 * 
 */
public class AgentActivity extends DoActivity {

	// 二级页面都在这编号
	public static final int FRAGMENT_261 = 261;
	/**
	 * Each constant's value equals the number in its name. Constants used as case labels in
	 * onCreate must hold distinct values, because Java rejects a switch with duplicate case
	 * labels. Adding a page therefore means adding a constant with an unused value and a matching
	 * case.
	 */
	public static final int FRAGMENT_262 = 262;
	public static final int FRAGMENT_263 = 263;
	public static final int FRAGMENT_264 = 264;

	public static final int FRAGMENT_4198 = 4198;
	public static final int FRAGMENT_4193 = 4193;
	public static final int FRAGMENT_4194 = 4194;
	public static final int FRAGMENT_4195 = 4195;
	public static final int FRAGMENT_4196 = 4196;
	public static final int FRAGMENT_4197 = 4197;
	public static final int FRAGMENT_4199 = 4199;

	public static final int FRAGMENT_288 = 288;

	public static final int FRAGMENT_307 = 307;
	public static final int FRAGMENT_308 = 308;

	public static final int FRAGMENT_4929 = 4929;
	public static final int FRAGMENT_400 = 400;
	public static final int FRAGMENT_401 = 401;
	public static final int FRAGMENT_20976163 = 20976163;

	public static final int FRAGMENT_402 = 402;
	public static final int FRAGMENT_1643058 = 1643058;
	public static final int FRAGMENT_403 = 403;
	public static final int FRAGMENT_404 = 404;
	public static final int FRAGMENT_405 = 405;
	public static final int FRAGMENT_406 = 406;
	public static final int FRAGMENT_407 = 407;

	public static final int FRAGMENT_280 = 280;
	public static final int FRAGMENT_593923 = 593923;
	public static final int FRAGMENT_594194 = 594194;

	public static final int FRAGMENT_594211 = 594211;
	public static final int FRAGMENT_1085970 = 1085970;

	public static final int FRAGMENT_594195 = 594195;
	public static final int FRAGMENT_594196 = 594196;
	public static final int FRAGMENT_594197 = 594197;
	public static final int FRAGMENT_594198 = 594198;
	public static final int FRAGMENT_594199 = 594199;
	public static final int FRAGMENT_594200 = 594200;
	public static final int FRAGMENT_594201 = 594201;

	public static final int FRAGMENT_1122592 = 1122592;

	public static final int FRAGMENT_20128535 = 20128535;
	public static final int FRAGMENT_24449554 = 24449554;

	public static final int FRAGMENT_1581590 = 1581590;
	public static final int FRAGMENT_1450281 = 1450281;

	/**
	 * Key for the page code. createIntent writes it, and onCreate reads it with getIntExtra using
	 * -1 as the default.
	 */
	public static final String EXTRA_FRAGMENT = "extra_fragment";


	public static final int FRAGMENT_390 = 390;
	public static final int FRAGMENT_391 = 391;

	public static final int FRAGMENT_4368 = 4368;
	public static final int FRAGMENT_4369 = 4369;
	public static final int FRAGMENT_4370 = 4370;
	public static final int FRAGMENT_4371 = 4371;
	public static final int FRAGMENT_4372 = 4372;

	public static final int FRAGMENT_65571 = 65571;
	public static final int FRAGMENT_65572 = 65572;

	public static final int FRAGMENT_408 = 408;
	public static final int FRAGMENT_1532434 = 1532434;
	public static final int FRAGMENT_9642802 = 9642802;

	public static final int FRAGMENT_17900339 = 17900339;
	public static final int FRAGMENT_2097426 = 2097426;
	public static final int FRAGMENT_1122305 = 1122305;
	public static final int FRAGMENT_1441799 = 1441799;

	public static final int FRAGMENT_325 = 325;
	public static final int FRAGMENT_326 = 326;
	public static final int FRAGMENT_327 = 327;
	public static final int FRAGMENT_328 = 328;
	public static final int FRAGMENT_329 = 329;

	public static final int FRAGMENT_336 = 336;
	public static final int FRAGMENT_337 = 337;
	public static final int FRAGMENT_5217 = 5217;
	public static final int FRAGMENT_5218 = 5218;

	public static final int FRAGMENT_340 = 340;
	public static final int FRAGMENT_4608 = 4608;
	public static final int FRAGMENT_276 = 276;
	public static final int FRAGMENT_292 = 292;
	public static final int FRAGMENT_277 = 277;
	public static final int FRAGMENT_148 = 148;
	public static final int FRAGMENT_2369 = 2369;
	public static final int FRAGMENT_149 = 149;
	public static final int FRAGMENT_150 = 150;
	public static final int FRAGMENT_151 = 151;

	public static final int FRAGMENT_4373 = 4373;
	public static final int FRAGMENT_4374 = 4374;
	public static final int FRAGMENT_4375 = 4375;
	public static final int FRAGMENT_4376 = 4376;
	public static final int FRAGMENT_4377 = 4377;
	public static final int FRAGMENT_4384 = 4384;
	public static final int FRAGMENT_4385 = 4385;
	public static final int FRAGMENT_4386 = 4386;
	public static final int FRAGMENT_4387 = 4387;
	public static final int FRAGMENT_4388 = 4388;
	public static final int FRAGMENT_4389 = 4389;

	public static final int FRAGMENT_4390 = 4390;
	public static final int FRAGMENT_4391 = 4391;
	public static final int FRAGMENT_4392 = 4392;
	public static final int FRAGMENT_4393 = 4393;
	public static final int FRAGMENT_4400 = 4400;

	public static final int FRAGMENT_4402 = 4402;
	public static final int FRAGMENT_4403 = 4403;
	public static final int FRAGMENT_4404 = 4404;
	public static final int FRAGMENT_4405 = 4405;
	public static final int FRAGMENT_4406 = 4406;
	public static final int FRAGMENT_4407 = 4407;

	public static final int FRAGMENT_153 = 153;
	public static final int FRAGMENT_256 = 256;
	public static final int FRAGMENT_257 = 257;
	public static final int FRAGMENT_258 = 258;
	public static final int FRAGMENT_259 = 259;
	public static final int FRAGMENT_260 = 260;

	/**
	 * Set at most once, in onCreate, and stays null when the code matches no page. onKeyDown and
	 * onWindowFocusChanged both check for null before forwarding to it.
	 */
	BaseFragment fragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so the title bar is dropped before any content view can be
		// set. Android requires window features to be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// This bundle holds every extra of the intent, including EXTRA_FRAGMENT itself and
		// EXTRA_SHOW_BACK when the intent came from createIntent. Those extras go unchanged to the
		// fragment, so callers can add their own extras for the page to read.
		Bundle args = getIntent().getExtras();
		// An intent without this extra yields -1. No constant has that value, so it falls to the
		// default case.
		int type = getIntent().getIntExtra(EXTRA_FRAGMENT, -1);
		// Example: an intent from createIntent(context, FRAGMENT_4372) matches case FRAGMENT_4372
		// and creates a GoodsDetailFragment. A code that matches no case, such as -1, ends in
		// default.
		switch (type) {
			case FRAGMENT_262:
				fragment = new Fragment262();
				break;
			case FRAGMENT_263:
				fragment = new goods.Fragment263();
				break;
			case FRAGMENT_264:
				fragment = new Fragment264();
				break;
			case FRAGMENT_4198:
				fragment = new Fragment4198();
				break;
			case FRAGMENT_4193:
				fragment = new Fragment4193();
				break;
			case FRAGMENT_4194:
				fragment = new Fragment4194();
				break;
			case FRAGMENT_4195:
				fragment = new Fragment4195();
				break;
			case FRAGMENT_4196:
				fragment = new Fragment4196();
				break;
			case FRAGMENT_4197:
				fragment = new Fragment4197();
				break;
			case FRAGMENT_4199:
				fragment = new Fragment4199();
				break;
			case FRAGMENT_288:
				fragment = new pages288.Fragment288();
				break;
			case FRAGMENT_280:
				fragment = new Fragment280();
				break;
			case FRAGMENT_307:
				fragment = new Fragment307();
				break;
			case FRAGMENT_308:
				fragment = new pages308.Fragment308();
				break;
			case FRAGMENT_4929:
				fragment = new pages308.Fragment4929();
				break;

			case FRAGMENT_400:
				fragment = new Fragment400();
				break;
			case FRAGMENT_401:
				fragment = new Fragment401();
				break;
			case FRAGMENT_402:
				fragment = new Fragment402();
				break;
			case FRAGMENT_403:
				fragment = new pages403.Fragment403();
				break;
			case FRAGMENT_404:
				fragment = new pages403.Fragment404();
				break;
			case FRAGMENT_405:
				fragment = new pages403.Fragment405();
				break;
			case FRAGMENT_406:
				fragment = new pages403.Fragment406();
				break;
			case FRAGMENT_407:
				fragment = new pages403.Fragment407();
				break;
			case FRAGMENT_408:
				fragment = new pages403.Fragment408();
				break;
			case FRAGMENT_593923:
				fragment = new pages308.Fragment593923();
				break;
			case FRAGMENT_594194:
				fragment = new pages308.Fragment594194();
				break;
			case FRAGMENT_594211:
				fragment = new pages308.Fragment594211();
				break;
			case FRAGMENT_1085970:
				fragment = new Fragment1085970();
				break;
			case FRAGMENT_594195:
				fragment = new goods.Fragment594195();
				break;
			case FRAGMENT_594196:
				fragment = new goods.Fragment594196();
				break;
			case FRAGMENT_594197:
				// A case only has to match the number. The class it creates can carry a
				// descriptive name rather than the number, as here and in several cases below.
				fragment = new app.goods.GoodsSearchFragment();
				break;
			case FRAGMENT_1122592:
				fragment = new pages308.Fragment1122592();
				break;
			case FRAGMENT_594198:
				fragment = new pages308.Fragment594198();
				break;
			case FRAGMENT_594199:
				fragment = new pages308.Fragment594199();
				break;
			case FRAGMENT_594200:
				fragment = new pages308.Fragment594200();
				break;
			case FRAGMENT_594201:
				fragment = new pages308.Fragment594201();
				break;
			case FRAGMENT_9642802:
				fragment = new pages308.Fragment9642802();
				break;
			case FRAGMENT_1581590:
				fragment = new Fragment1581590();
				break;
			case FRAGMENT_1450281:
				fragment = new Fragment1450281();
				break;
			case FRAGMENT_1532434:
				fragment = new Fragment1532434();
				break;
			case FRAGMENT_65571:
				fragment = new Fragment65571();
				break;
			case FRAGMENT_65572:
				fragment = new Fragment65572();
				break;
			case FRAGMENT_1643058:
				fragment = new Fragment1643058();
				break;
			case FRAGMENT_4368:
				fragment = new Fragment4368();
				break;
			case FRAGMENT_4369:
				fragment = new Fragment4369();
				break;
			case FRAGMENT_4370:
				fragment = new ProductPreviewFragment();
				break;
			case FRAGMENT_4371:
				fragment = new Fragment4371();
				break;
			case FRAGMENT_4372:
				fragment = new GoodsDetailFragment();
				break;
			case FRAGMENT_340:
				fragment = new Fragment340();
				break;
			case FRAGMENT_4608:
				fragment = new Fragment4608();
				break;
			case FRAGMENT_276:
				fragment = new Fragment276();
				break;
			case FRAGMENT_292:
				fragment = new Fragment292();
				break;
			case FRAGMENT_277:
				fragment = new goods.Fragment277();
				break;
			case FRAGMENT_148:
				fragment = new Fragment148();
				break;
			case FRAGMENT_2369:
				fragment = new ShareHost();
				break;
			case FRAGMENT_149:
				fragment = new PartnerDetailFragment();
				break;
			case FRAGMENT_150:
				fragment = new CustomerManageFragment();
				break;
			case FRAGMENT_151:
				fragment = new AddVipFragment();
				break;
			case FRAGMENT_153:
			case FRAGMENT_256:
				break;
			case FRAGMENT_258:
				fragment = new pages258.Fragment258();
				break;
			case FRAGMENT_259:
				fragment = new Fragment259();
				break;
			case FRAGMENT_325:
				fragment = new pages325.Fragment325();
				break;
			case FRAGMENT_326:
				fragment = new pages326.Fragment326();
				break;
			case FRAGMENT_327:
				fragment = new pages326.Fragment327();
				break;
			case FRAGMENT_328:
				fragment = new pages326.Fragment328();
				break;
			case FRAGMENT_329:
				fragment = new pages326.Fragment329();
				break;
			case FRAGMENT_336:
				fragment = new pages326.Fragment336();
				break;
			case FRAGMENT_337:
				fragment = new pages326.Fragment337();
				break;
			case FRAGMENT_5217:
				fragment = new pages326.Fragment5217();
				break;
			case FRAGMENT_5218:
				fragment = new pages326.Fragment5218();
				break;
			case FRAGMENT_390:
				fragment = new Fragment390();
				break;
			case FRAGMENT_4373:
				fragment = new pages4373.Fragment4373();
				break;
			case FRAGMENT_4374:
				fragment = new pages4373.Fragment4374();
				break;
			case FRAGMENT_4375:
				fragment = new pages4373.Fragment4375();
				break;
			case FRAGMENT_4376:
				fragment = new Fragment4376();
				break;

			case FRAGMENT_4377:
				fragment = new MessageCenterFragment();
				break;
			case FRAGMENT_4384:
				fragment = new pages4384.Fragment4384();
				break;
			case FRAGMENT_4385:
				fragment = new pages4385.Fragment4385();
				break;
			case FRAGMENT_4386:
				fragment = new pages258.Fragment4386();
				break;
			case FRAGMENT_4387:
				fragment = new pages258.Fragment4387();
				break;
			case FRAGMENT_4388:
				fragment = new pages258.Fragment4388();
				break;
			case FRAGMENT_4389:
				fragment = new pages258.Fragment4389();
				break;
			case FRAGMENT_4390:
				fragment = new pages4385.Fragment4390();
				break;
			case FRAGMENT_4391:
				fragment = new Fragment4391();
				break;
			case FRAGMENT_4392:
				fragment = new Fragment4392();
				break;
			case FRAGMENT_4393:
				fragment = new Fragment4393();
				break;
			case FRAGMENT_4400:
				fragment = new Fragment4400();
				break;
			case FRAGMENT_4402:
				fragment = new ActivityNoticeFragment();
				break;
			case FRAGMENT_4403:
				fragment = new IncomeMessageFragment();
				break;
			case FRAGMENT_4404:
				fragment = new NewsFragment();
				break;
			case FRAGMENT_4405:
				fragment = new OrderNewsFragment();
				break;
			case FRAGMENT_4406:
				fragment = new ShopPreviewFragment();
				break;
			case FRAGMENT_4407:
				fragment = new MessageFragment();
				break;
			case FRAGMENT_17900339:
				fragment = new Fragment17900339();
				break;
			case FRAGMENT_2097426:
				fragment = new Fragment2097426();
				break;
			case FRAGMENT_1441799:
				fragment = new Fragment1441799();
				break;
			case FRAGMENT_1122305:
				fragment = new Fragment1122305();
				break;
			case FRAGMENT_20128535:
				fragment = new Fragment20128535();
				break;
			case FRAGMENT_24449554:
				fragment = new Fragment24449554();
				break;
			case FRAGMENT_20976163:
				fragment = new Fragment20976163();
				break;
			// finish() does not return from onCreate. Execution continues, but fragment is still
			// null, so the block below is skipped and nothing is shown before the activity closes.
			default:
				finish();
		}
		if (fragment != null) {
			// The extras are handed over before showFragment, so the fragment already holds them
			// when it is displayed.
			fragment.setExtras(args);
			showFragment(fragment);
		}
	}

	/**
	 * Builds the intent for opening a page by its code. Example: createIntent(context,
	 * FRAGMENT_150) opens CustomerManageFragment.
	 */
	public static Intent createIntent(Context context, int fragment) {
		Intent intent = new Intent(context, AgentActivity.class);
		intent.putExtra(EXTRA_FRAGMENT, fragment);
		// This class does not read this flag itself. It reaches the fragment only as part of the
		// extras bundle.
		intent.putExtra("EXTRA_SHOW_BACK", true);
		return intent;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// && binds tighter than ||, so the fragment gets the key first. If the fragment returns
		// true, the key is consumed and super is never called. If the fragment is null or returns
		// false, the activity's normal handling runs, for example the default back behaviour.
		return fragment != null && fragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The activity's own handling runs first, and then the fragment is told of the change.
		super.onWindowFocusChanged(hasFocus);
		if (fragment != null) {
			fragment.onWindowFocusChanged(hasFocus);
		}
	}

}
