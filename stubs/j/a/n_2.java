// Stand-in for io.reactivex.ObservableOnSubscribe under its shrunk name j.a.n_2: a() is subscribe.
package j.a;

public interface n_2<T> {
    void a(m_2<T> emitter) throws Exception;
}
