package androidx.activity;

public final class G_2 implements Runnable {
    public final int kind;
    public final H dispatcher;

    public G_2(int kind, H dispatcher) {
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        dispatcher.e();
    }
}
