/*
 * Builds a full-screen landing page in code: a container layout holds a web view, a thin
 * horizontal progress bar pinned to the top and a bottom bar of four image buttons. The web view's
 * clients, its key and download listeners and the button listeners each receive this view as their
 * argument. Navigation goes through goBack, which falls back to close when there is no history.
 * close tears the page down, broadcasts an intent and finishes the hosting activity when the saved
 * context is one. Every report first resolves the ad model through getAdModel and sends nothing
 * when it is null, and the static helpers take the view as a parameter so they can update its
 * PageState and send load reports.
 */
package com.ak.torch.landingpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdSlotInfo;
import com.bytedance.bdtracker.AdCache;
import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.AdReportEvent;

import java.lang.ref.WeakReference;

/**
 * A full-screen landing page made of a web view with a progress bar at the top and a bottom bar
 * holding back, forward, home and close buttons. Report calls are made only when adBean (the ad's
 * key) finds an ad model in AdCache.
 */
public final class LandingPageView extends RelativeLayout {
	/**
	 * Base64 image data that the constructor passes to DisplayUtils2.loadBase64Image for the back
	 * button; the next three strings are used the same way for the forward, home and close
	 * buttons.
	 */
	private static String backIcon = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6ODA1RUY0MjI4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6M0E1MDBEQkU4NDYxMTFFNTgwNkJDNDk0MzBBMTEwMUYiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDo4MDVFRjQyMDg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDo4MDVFRjQyMTg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjuPE6QAAAIaSURBVHjazJi9S5tRFIcTyShubiLu4h+gVKuSaKNYoyLoUoVqsndzEdxcO0YH66IoYqLEUtuqUEVt96J0KTjrZhX8Sp9LT8vry70UNXrugR8H3pO8PDmXnI8bLRaLEZ+tLOK5eQ8Ye+gLMpmMcePoNWpGP+/y/Ww2++gZTKMJVI2+ohpvjpjsjZokBB5VSgar1AGBG8FNWUIb6FwVELhh3LQltIDi6EQNELgh3IwltIQGVMsMcK9w7yyhHOpXrYPADeJmLaFV1KtaqIEzRzfngOtW7SQCN28JFSiyjwr3X0Dg+h1wH4DrUu3FwPXhFi2hdeCSqsMCcCkpG2H7BNwL1WkGuG4pG2FbAa5NddwC7iUu7zjWlMa4Ff07UQPXgVtzfO47ukIVT8j2i6TUxQQuHZpKwlarPVEPeThMnwYBW9BnzwDL/438nPUFLsFRm1mu1fLh9+itTM3RJwK8vPUnCfyTNyWjQTtC7fyQQ8dOcm+7807CF0wGt0KPTeYOgOnxYu0UyC+W0LJ0Gf29GMjnDsicdBv9xV0gty2hPJCdXtwsANnkgCxI99G/+hDIHUvItMakOqBANuL2HTUyrg4okPW4Pduc6CjwKov7M7TruFFoUQckizcC+c0SNl0ooZ1BA2n6Y70D8qN0Hj3AQCZtkJPoWB0wANmAfsijN2gMnZUKMFaCd1xH/tysNjt26NLsJL6a95fovwUYAGiaotGME5WGAAAAAElFTkSuQmCC";
	private static String forwardIcon = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6ODA1RUY0MUU4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6ODA1RUY0MUY4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDo4MDVFRjQxQzg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDo4MDVFRjQxRDg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PqiiMaUAAAIKSURBVHja7Jg5S0NBFIUTURtFEEVcUcGldosItlpo4c+IoESMYsREjWiC4hLBQtJY+C/EWgW3xkaQKCGYuOBWCmo8AxMZhnnkZXnv3cILH4TzyHCY5d47Y08mkzbKUWAjHuQNFuY6gNPpVMnXIAKG0/0/HA6bOoNF4Ai0gyGwa/kMClEMrkCboI2CbzBOYQ/+gAOFPgZ2KBj8Ai7gVXxjM7hN5RQHwbxCnwBbVNLMCvAr9EmwQSUPLnHkmAKrVBK1n8+mHB69Js2oJGw/BrI1aVap84E1lUlUogCVWjwL1hX6HEz6qTQLM2BToS9qmbSim5kGy3pNWtVuLYCQhkmfKNhZRw1xH7/7TTT4CT5Ar8Z3L9qwoGjwEr87iPWqIZh0p5b4hWAz7RL3YAMxc3HQLDasblBnsoEB3uGovnVieR//9qABdxI9cQz6JC0BumAuYUTLrzfYfeUClChmziGasyIPtoJzhbkHbu7eyEtTumjh5kol/Zkva9zKUsdO5Ckoy8ScWQabwBkol3R2SntgLmZlu9XIzVVI+hMvc1EzL+5y1PNlrZR0VrW6QczKlr+Wp5IqSX9le06vOaMM1miYS81cNJPBCgxKJdWS/sbyHLjLdMB8Px6dKPbcOzut4JbC24xHYY4tayTbQfP9urUHBgXNkYs5o9LMIRjhJ/Ym18Hs/6/8OcavAAMAjwWGGlD/V14AAAAASUVORK5CYII=";
	private static String homeIcon = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6M0E1MDBEQzE4NDYxMTFFNTgwNkJDNDk0MzBBMTEwMUYiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6M0E1MDBEQzI4NDYxMTFFNTgwNkJDNDk0MzBBMTEwMUYiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDozQTUwMERCRjg0NjExMUU1ODA2QkM0OTQzMEExMTAxRiIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDozQTUwMERDMDg0NjExMUU1ODA2QkM0OTQzMEExMTAxRiIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PrzZHrwAAAMQSURBVHja7JjbS1VBFIePZhmSYKEpSVJZpg8RBWF0TCrsIgldUEQrLCIOIfQHRA9R9CcYnejFoqCILpRd6IaC0FNZEQSVRZSQXYzqIYo6fQPrwDTs7Z59nF0SZ8HH7Jk9s89vz9ozs9bJSaVSsfFsubFxblmB/73AvLEMTiQSZRT1sBDmQDGoVfcBBuEB9MJbv2ckk0n3AhG2kqITmiA/oPs3uAJdcDvSGURYKcVh2Bxi2GTpr7gIe+CVc4GIK6F4BCU+XZ7BsLhYvchcjz4bYDVshfOuF8lsD3E3YLt8f/MgDnVyrfp3wDVjTAGcg52uBQ7AZbl+COv4wNdQdsMLj/4v4Tg0QoPMvm7HYH3Qj+aEPepwdSXCnmv1MMNPQrvRVsrzhp3tg7q4DGwLnDHaTmfkYmZmHxyKYO9thadafQW/Ew8lkAFTKA7CXq6LIxDZbNQPhJ1B3Q0XIhCoFtlNrb6KiZhuJZCObbLy0hanbVcEIruMemOgQHHtCY9+RyNwtZrB71p9kc0MqrNygs8D+xwL/AqPtXrFqAKZoRaKJfAZfml9fsAXqKFPhwNhM6EICkVk2sp4fiEUQYXXDN6FqVAuIVLa7sMMeegdBwJVJDQCb2Cp1l4rbSNy8vifJLyBvuM/YXOuGWW/zHQVL/C598fv+W0zr7XrqggWSL1EPX73AvfBe0afBscCP8EOj/bdzN47G4HXjXpnBPtgt/FN9yPuiNVJQkf1hj1aUx1uro1ApB6ZbwobUe834jUVdcyKwNXqzM83XWsVDzJrKhpeqzWd5UEtDlaxdVYXFA+2G6utGUGnxqAntAdyA97uowrtjeY2RA5I6mlrKk/pl9TgkkWqGi7kR8w2yS9M65Ewvk9OAd1UUr9cvLDRuKe2rVs2LrbOSRDZJAulwOP2T1CpwHupT5NMb5JPkDAfhlx8g7q7VUZXLSmjaSoCqoJlQrWPuKtyxA05dbHHbCoXJSQRn2gxRH13SWNvjTl1sY/Qcjk7F0OlJOt5shgGJZfu9cmboxf4Nyz7B2ZW4L+23wIMAE+24bWDqhhbAAAAAElFTkSuQmCC";
	private static String closeIcon = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6ODA1RUY0MUE4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6ODA1RUY0MUI4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDo4MDVFRjQxODg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDo4MDVFRjQxOTg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/Pias3kQAAAJeSURBVHja7JhLLwNRFMe1sZFo2dsQyoqFx9pS7Il6P4IKCxILNjZ2iMQGqVeF1vMD+AASC9omEmtlK0FCYmNR/5EjmRz3Vu+9QyuZm/xzO6czc38598w5Z8aTTqcL8nl4C/J8uIAuYK5HYaY/Q6FQGaYlaCocDj9IzjFZfx4K4N6dyh7EwuWYziHr4gscFzvsnGFoDgri3is6W3wIVdDvSiiBG/kdhNu0HU/qAE5DT7bjaugSkCWGcIMMzhpryoCIiwtMDdCzzVxDkLqeHIB2vi8VntB6inHhHaZGgSfjgPQpwg1BEWZbxxpjRmkGN7gVQAYI0q+wrdscDhp3JA8CMiXY7s+YhH6KyV7Btm5mA6eUqGm7G5gnrZiMQ7IU1A/tMdsGNPorlYQ82cQgq6Ak5BPA7TLblpVif7XUZYpJqMi2rSK4kT+pxRli8oxia88JOKNmQRKTzdAqOzWiC2fczdg8eSX4+x1apPyX03bL8mRUYH+DZvKhHwxCywK7lR+vIX/OAFFJuqjrkfWVdfR0+/4cEHBWnxhj5gWoFnpkKehK15NeTbh2TAfMvA/NQjeUJ791QVmURXNAwHVgOmFmK+/1sQdHtSyaAxLcETNHqazx8VUWH1lZTKjEpFcBrk0At09lTTZuBbW7mjxZ4hggwZ1yzyFR92VxeaZWzW8MKIE7BFyvYjKvl3TmxdqAErgY4Lo0K06jIAUlsU6pznvxlADuAHA9Brk9JWnVkjoebGXHx4Drdqh285is0HntbKEy9koPRNDBrwpfkPfQC9QiO9HjfmF1AV3Afw74IcAA0n+/84karWcAAAAASUVORK5CYII=";

	/**
	 * Single-method callback that markPageFinished builds as a PageReadyCallback for the view and
	 * invokes at most once between resets.
	 */
	interface ReadyCallback {
		void onReady();
	}
	
	/**
	 * Load state shared by the view and the static helpers: loadUrl sets status to 2,
	 * markPageFinished sets it to 4, and pending lets the ready callback fire once until reset
	 * restores both fields to their starting values.
	 */
	final class PageState {
	    int status = 1;
	    boolean pending = true;
	    
	    /**
	     * Called by the constructor and by onResume, so after each resume the next
	     * markPageFinished may fire the ready callback again.
	     */
	    public final void reset() {
	    	status = 1;
	    	pending = true;
	    }
	}

	/**
	 * Also sent as the key_adbean extra of the close broadcast, replaced by an empty string when
	 * null or empty.
	 */
	String adBean;
	/**
	 * Holds the caller's context weakly while the view itself is built on the application context;
	 * close uses it only to finish an Activity that is still reachable.
	 */
	private WeakReference<Context> contextRef;
	/**
	 * Sent with logId in reportPageOpen; nothing in this class assigns it.
	 */
	String adKey;
	PageState state;
	/**
	 * Stays 0 until the second reportPause call sets it to the current time; onResume and
	 * reportExit pass it as the page time.
	 */
	long startTime;
	ProgressBar progressBar;
	LandingWebView webView;
	private ImageView backButton;
	private ImageView forwardButton;
	private ImageView homeButton;
	private ImageView closeButton;
	/**
	 * Set at the very start of close, before any teardown step can throw, so reportExit skips its
	 * report after close even if teardown failed.
	 */
	private boolean closed;
	/**
	 * Makes reportPause skip its first call, which only clears this flag.
	 */
	private boolean firstResume = true;
	/**
	 * Sent with every report that carries page data; nothing in this class assigns it.
	 */
	String logId;

	@SuppressWarnings("deprecation")
	public LandingPageView(Context context, String adBean) {
		// Building on the application context means every child created with getContext() also
		// uses it; the caller's context is kept apart in contextRef.
		super(context.getApplicationContext());
		this.contextRef = new WeakReference<>(context);
		this.adBean = adBean;
		this.state = new PageState();
		this.state.reset();

		// Any exception while building the layout is logged and construction goes on with whatever
		// fields were set before it.
		try {
	        final RelativeLayout relativeLayout = new RelativeLayout(getContext());
	        
	        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
	        
			// The progress bar height is 5 times the density, so 10 pixels at density 2.0.
			double screenDensity = ScreenUtils.getDensity();
			RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
			        (int) (screenDensity * 5));
			progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        
			final int DEFAULT_SIZE = 40;
			// Shared height of the bottom bar and every button; at density 3.0 this is 120 pixels.
			int buttonHeight = (int) (DEFAULT_SIZE * screenDensity);
			
			webView = new LandingWebView(getContext());
	        RelativeLayout.LayoutParams webViewlayoutParams = new RelativeLayout.LayoutParams(
	        		LayoutParams.MATCH_PARENT,
	                LayoutParams.MATCH_PARENT);
	        // A bottom margin equal to the bar height keeps the web content above the bottom bar
	        // instead of under it.
	        webViewlayoutParams.bottomMargin = buttonHeight;
	        webViewlayoutParams.addRule(RelativeLayout.BELOW, 1);
	        relativeLayout.addView(webView, webViewlayoutParams);
	        
	        // Added after the web view, so in this RelativeLayout the progress bar is drawn over
	        // the top edge of the web content.
	        relativeLayout.addView(progressBar, progressParams);
	        
	        LinearLayout bottomBar = new LinearLayout(getContext());
			RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, buttonHeight);
			bottomBar.setOrientation(LinearLayout.HORIZONTAL);
			bottomBar.setBackgroundColor(Color.parseColor("#EAEAEC"));
			bottomBar.setGravity(Gravity.CENTER_VERTICAL);
			bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);// ALIGN_PARENT_BOTTOM
			
			// Back button
			backButton = new ImageView(getContext());
			// Padding and margins are raw pixels, not scaled by density: back gets 40 left and 20
			// right padding and a 40 pixel gap before the forward button.
			addButton(bottomBar, backButton, buttonHeight, 40, 20, 40);
			
			// Forward button
			forwardButton = new ImageView(getContext());
			addButton(bottomBar, forwardButton, buttonHeight, 20, 40, 0);
			
			// Space holder
			View space = new View(getContext());
			// Weight 1 makes this spacer take all leftover width, which pushes home and close to
			// the right end while back and forward stay on the left.
			LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(
	                ViewGroup.LayoutParams.WRAP_CONTENT, 
	                ViewGroup.LayoutParams.MATCH_PARENT);
			spaceParams.weight = 1;
			bottomBar.addView(space, spaceParams);

			// Home button
			homeButton = new ImageView(getContext());
			addButton(bottomBar, homeButton, buttonHeight, 40, 20, 40);
			
			// Close button
			closeButton = new ImageView(getContext());
			// Close gets no right margin, so it sits flush against the bar's right edge.
			addButton(bottomBar, closeButton, buttonHeight, 20, 40, 0);
			
	        relativeLayout.addView(bottomBar, bottomBarParams);

	        addView(relativeLayout, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));

			// Icon loading has its own catch, so a failed image leaves that button blank but still
			// lets updateNavButtons run.
			try {
				DisplayUtils2.loadBase64Image(backIcon, backButton);
				DisplayUtils2.loadBase64Image(forwardIcon, forwardButton);
				DisplayUtils2.loadBase64Image(homeIcon, homeButton);
				DisplayUtils2.loadBase64Image(closeIcon, closeButton);
			} catch (Exception ex) {
				AdLogger.logThrowable(ex);
			}
	        
	        // A freshly created web view has no history, so this hides back and forward until the
	        // first navigation.
	        updateNavButtons();
		} catch (Exception ex) {
			AdLogger.logThrowable(ex);
		}

		try {
	        // Wide viewport with overview mode fits the page width to the screen; the built-in
	        // zoom controls are turned off.
	        webView.getSettings().setUseWideViewPort(true);
	        webView.getSettings().setLoadWithOverviewMode(true);
	        webView.getSettings().setBuiltInZoomControls(false);
	        
	    	webView.setWebChromeClient(new LandingChromeClient(this));
	        webView.setWebViewClient(new LandingWebViewClient(this));
	        
	    	webView.setOnKeyListener(new WebViewKeyListener(this));
	    	webView.setDownloadListener(new WebDownloadListener(this));
		} catch (Exception ex) {
			AdLogger.logThrowable(ex);
		}

	    // Listeners are set after the views exist; if a button is null the exception is logged and
	    // the listeners after it in this block are not set.
	    try {
	        homeButton.setOnClickListener(new HomeClickListener(this));
	        closeButton.setOnClickListener(new CloseClickListener(this));
	        backButton.setOnClickListener(new BackClickListener(this));
	        forwardButton.setOnClickListener(new ForwardClickListener(this));
		} catch (Exception ex) {
			AdLogger.logThrowable(ex);
		}
	}

	/**
	 * Gives each button a minimum width and height of bottomBarHeight, FIT_CENTER scaling inside
	 * its padding of 20 pixels top and bottom, and appends it to the bar with only a right margin.
	 */
	private static void addButton(LinearLayout bottomBar, ImageView button,
			int bottomBarHeight, int paddingLeft, int paddingRight, int rightMargin) {
		button.setScaleType(ScaleType.FIT_CENTER);
		button.setMinimumWidth(bottomBarHeight);
		button.setMinimumHeight(bottomBarHeight);
		button.setMaxWidth(bottomBarHeight);
		button.setMaxHeight(bottomBarHeight);
		button.setPadding(paddingLeft, 20, paddingRight, 20);
		
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 
                ViewGroup.LayoutParams.MATCH_PARENT);
		buttonParams.rightMargin = rightMargin;
		bottomBar.addView(button, buttonParams);
	}
	
	/**
	 * Mirrors the web view's history into the back and forward buttons; INVISIBLE rather than GONE
	 * keeps their space in the bar so home and close do not shift. Returns early while any of the
	 * three views is null.
	 */
	final void updateNavButtons() {
		try {
			if (webView == null || backButton == null || forwardButton == null) {
				return;
			}
			boolean canGoForward = webView.canGoForward();
			forwardButton.setVisibility(canGoForward ? View.VISIBLE : View.INVISIBLE);
			forwardButton.setEnabled(canGoForward);
			
			boolean canGoBack = webView.canGoBack();
			backButton.setVisibility(canGoBack ? View.VISIBLE : View.INVISIBLE);
			backButton.setEnabled(canGoBack);
		} catch (Exception ex) {
			AdLogger.logThrowable(ex);
		}
	}
	
	/**
	 * Starts loading, sets status 2 and, when an ad model exists, sends report 92 and tells the ad
	 * its landing page opened; any exception, including one from a null webView, is only logged.
	 */
	public final void loadUrl(String url) {
		try {
			webView.loadUrl(url);
			state.status = 2;
			if (getAdModel() != null) {
				new AdReportEvent(getAdModel().getAdSpaceId(), 92, 0,0).send();
				getAdModel().getAd().onLandingPageOpened();
			}
		} catch (Exception ex) {
			AdLogger.logThrowable(ex);
		}
	}
	
	/**
	 * Steps back through history, or closes the whole page when there is none, so both the back
	 * key and the back button end in close on the first page.
	 */
	public final void goBack() {
		try {
			if (webView == null) {
				return;
			}
			
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				close();
			}
		} catch (Exception ex) {
			AdLogger.logThrowable(ex);
		}
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// goBack() runs once a press, on its up event, and the event is still passed on to the
		// superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Tears down in a fixed order: stop loading, blank the page, detach all children, broadcast
	 * INNER_CLOSED with the ad key and package name, destroy the web view, then finish the
	 * activity. An exception at any step is logged and skips every step after it.
	 */
	public final void close() {
		closed = true;
		try {
	        webView.stopLoading();
	        webView.loadUrl("about:blank");
	        removeAllViews();
			// Sent through the application context from AppContext, with the host package name so
			// receivers can tell which app closed the page.
			Intent i = new Intent("torch.intent.action.INNER_CLOSED");
	        i.putExtra("key_adbean", TextUtils.isEmpty(adBean)?"":adBean);
	        i.putExtra("key_package_name", AppContext.getContext().getPackageName());
	        AppContext.getContext().sendBroadcast(i);
			webView.destroy();
			// Finishes only when the weakly held context is still alive and is an Activity; any
			// other context leaves the host as it is.
			if (null != contextRef && null != contextRef.get()  && contextRef.get() instanceof Activity) {
			    ((Activity) contextRef.get()).finish();
			}
		} catch (Exception ex) {
			AdLogger.logThrowable(ex);
		}
	}

	public final AdSlotInfo getAdModel() {
		// adBean is the ad's key: the model is looked up in AdCache lazily and kept. If the lookup
		// returns null, it is tried again on every call, and an empty adBean always gives null.
		if (adModel == null && !TextUtils.isEmpty(adBean)) {
			adModel = AdCache.get(adBean);
		}

		return adModel;
	}
	/**
	 * Cached result of getAdModel; stays null until an AdCache lookup for adBean returns a model.
	 */
	private AdSlotInfo adModel;

	/**
	 * Resets PageState so the ready callback can fire again, then sends report 134 with logId and
	 * startTime when an ad model exists.
	 */
	public final void onResume() {
		state.reset();
		if (getAdModel() != null) {
			new AdReportEvent(getAdModel().getAdSpaceId(), 134, 0, 0)
					.withPageTime(logId, startTime).send();
		}
	}

	/**
	 * The first call only clears firstResume; each later call stores the current time in startTime
	 * and sends report 133 with page time -1. For calls at 1000 ms and then 5000 ms, only the
	 * second sets startTime, to 5000.
	 */
	public final void reportPause() {
		if (!firstResume) {
			startTime = System.currentTimeMillis();
			if (getAdModel() != null) {
				new AdReportEvent(getAdModel().getAdSpaceId(), 133, 0, 0)
						.withPageTime(logId, -1L).send();
			}
		}
		firstResume = false;
	}

	/**
	 * Sends report 132 with logId and startTime, unless close has already run.
	 */
	public final void reportExit() {
		if (!closed) {
			if (getAdModel() != null) {
				new AdReportEvent(getAdModel().getAdSpaceId(), 132, 0, 0)
						.withPageTime(logId, startTime).send();
			}
		}
	}

	// Marks the page as finished and fires the ready callback only once per load.
	static void markPageFinished(LandingPageView view) {
		// With no ad model, the state is left untouched, so a page without a cached adBean
		// never fires the ready callback.
		if (view.getAdModel() != null) {
			PageState pageState = view.state;
			ReadyCallback callback = new PageReadyCallback(view);
			// Status 4 marks the page finished. Trace: reset gives status 1 and pending true; the
			// first call sets 4 and fires; a later loadUrl sets 2, so the next call sets 4 again
			// but pending is false and nothing fires until onResume resets it.
			if (pageState.status != 4) {
				pageState.status = 4;
				if (pageState.pending) {
					pageState.pending = false;
					callback.onReady();
				}
			}
		}
	}

	/**
	 * Sends report 130 with logId and adKey, only when the ad model resolves.
	 */
	static void reportPageOpen(LandingPageView view) {
		if (view.getAdModel() != null) {
			new AdReportEvent(view.getAdModel().getAdSpaceId(), 130, 0, 0)
					.withPageKey(view.logId, view.adKey).send();
		}
	}

	/**
	 * Sends report 131 carrying the error info, code and extra value unchanged; nothing is sent
	 * without an ad model.
	 */
	static void reportLoadError(LandingPageView view, String info, int code, int extra) {
		if (view.getAdModel() != null) {
			new AdReportEvent(view.getAdModel().getAdSpaceId(), 131, 0, 0)
					.withPageError(view.logId, info, code, extra).send();
		}
	}
}
