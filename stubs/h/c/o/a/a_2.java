// Stand-in for the UT A/B test SDK's configuration (UTABConfiguration, obfuscated here as
// h.c.o.a.a_2) and its builder a_3: b(debug), c(environment), a() builds.
package h.c.o.a;

import com.alibaba.ut.abtest.UTABEnvironment;

public class a_2 {
    public final boolean debug;
    public final UTABEnvironment environment;

    a_2(boolean debug, UTABEnvironment environment) {
        this.debug = debug;
        this.environment = environment;
    }

    public static class a_3 {
        private boolean debug;
        private UTABEnvironment environment = UTABEnvironment.Product;

        public a_3 b(boolean debug) {
            this.debug = debug;
            return this;
        }

        public a_3 c(UTABEnvironment environment) {
            if (environment != null) this.environment = environment;
            return this;
        }

        public a_2 a() {
            return new a_2(debug, environment);
        }
    }
}
