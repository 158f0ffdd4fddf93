package androidx.lifecycle;

public final class t_2 {
    public m_2 c_2 = m_2.INITIALIZED;
}
