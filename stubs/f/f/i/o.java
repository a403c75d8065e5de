package f.f.i;

/**
 * Stand-in for RxHttp, which no registry here serves: n(path) starts a form POST to the base
 * address plus path. The base address is the system property policy.baseUrl.
 */
public final class o {

    public static q n(String path) {
        return new q(System.getProperty("policy.baseUrl", "http://policy.example/") + path);
    }
}
