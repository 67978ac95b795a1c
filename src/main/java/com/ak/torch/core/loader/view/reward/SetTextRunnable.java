/*
 * Sets the given text on a CountdownButton when it runs.
 */
package com.ak.torch.core.loader.view.reward;

final class SetTextRunnable implements Runnable {
    private CountdownButton owner;
    private String text;

    SetTextRunnable(CountdownButton owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        owner.setText(text);
    }
}
