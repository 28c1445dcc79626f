package com.zalbezo.gp.floats;

final class FloatTickTask implements Runnable {

    private final FloatLayout owner;

    FloatTickTask(FloatLayout paramFloatLayout) {
        this.owner = paramFloatLayout;
    }

    @Override
    public final void run() {
        owner.handler.sendEmptyMessage(2);
    }
}
