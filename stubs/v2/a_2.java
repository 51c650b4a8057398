// Stand-in for a library holder of a suspending source (renamed): the source.
package v2;

public class a_2 {
    public final Source a;

    public a_2(Source a) {
        this.a = a;
    }
}
