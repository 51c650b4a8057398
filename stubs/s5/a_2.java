package s5;

/** Stands in for Guava's FutureCallback as renamed in the app: told a future's outcome. */
public interface a_2 {
    void onSuccess(Object result);

    void onFailure(Throwable t);
}
