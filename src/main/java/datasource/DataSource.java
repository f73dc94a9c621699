package datasource;

// Callers also name this data.DataSource and imagepicker.ImageDataSource.
/** The items an adapter shows, by position. */
public interface DataSource<T> {
    int getDataCount();

    T getDataItemAt(int position);
}
