// Stand-in for a library holder of a suspending source (renamed): the source.
package sources;

public class SourceHolder {
    public final Source source;

    public SourceHolder(Source source) {
        this.source = source;
    }
}
