/*
 * The sort orders RemoteFileUtils.sort uses to arrange a file listing.
 */
package repository

/** The order an SFTP pane lists its entries in. */
enum class EntityRepository {
    Name,
    Size,
    Date,
}
