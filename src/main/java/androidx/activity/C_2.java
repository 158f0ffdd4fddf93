package androidx.activity;

public final class C_2 implements Runnable {
    public final H dispatcher;
    public final int kind;

    public C_2(H dispatcher, int kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1 -> dispatcher.b();
            default -> dispatcher.c();
        }
    }
}
