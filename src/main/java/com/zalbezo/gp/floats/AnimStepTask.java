package com.zalbezo.gp.floats;

final class AnimStepTask implements Runnable {

    private final FloatLayout owner;

    AnimStepTask(FloatLayout paramFloatLayout) {
        this.owner = paramFloatLayout;
    }

    @Override
    public final void run() {
        owner.handler.sendEmptyMessage(2);
    }
}
