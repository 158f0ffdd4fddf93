package androidx.lifecycle;

public enum m_2 {
    DESTROYED,
    INITIALIZED
}
