/*
 * Runnable that sets the skip button text to the skip label, a line break, then the seconds plus
 * s.
 */
package com.ak.torch.core.loader.view.splash;

final class SkipTextUpdater implements Runnable {
    private CountdownSkipView view;
    private String text;

    SkipTextUpdater(CountdownSkipView skipView, String s) {
        view = skipView;
        text = s;
    }

    @Override
    public final void run() {
        view.skipText.setText("跳过" + "\n" + text + "s");
    }
}
