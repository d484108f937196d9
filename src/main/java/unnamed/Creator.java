package unnamed;

public interface Creator {
    /**
     * One shared pool, created once when the interface is initialized, and shared by every
     * implementation.
     */
    public static final ObjectPool DEFAULT = new ObjectPool(6);

    CreateResult create(CreateRequest request, CreateOptions connectionParameters);
}
