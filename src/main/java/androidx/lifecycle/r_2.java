package androidx.lifecycle;

public interface r_2 {
    t_2 d();
}
