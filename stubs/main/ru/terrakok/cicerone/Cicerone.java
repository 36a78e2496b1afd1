// Stand-in for Cicerone 2.1.0 (ru.terrakok.cicerone), not served on Maven Central: only the members the app calls.
package ru.terrakok.cicerone;

public class Cicerone<T extends BaseRouter> {
    private final T router;

    private Cicerone(T router) { this.router = router; }

    public static Cicerone<Router> create() { return create(new Router()); }

    public static <T extends BaseRouter> Cicerone<T> create(T customRouter) { return new Cicerone<>(customRouter); }

    public NavigatorHolder getNavigatorHolder() { return router.commandBuffer; }

    public T getRouter() { return router; }
}
