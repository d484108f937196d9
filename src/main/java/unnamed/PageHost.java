package unnamed;

/** Marks the object that hosts a page's views (PuffinPage); players keep it to reach their page. */
public interface PageHost {
}
