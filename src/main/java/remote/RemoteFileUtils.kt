/*
 * Builds listing entries from local document files and puts a listing in display order. sort
 * builds one comparator in three levels: first the parent entry, then folders before files, then
 * the order chosen by the EntityRepository value. Case-insensitive names settle any ties that
 * remain.
 */
package remote

import androidx.documentfile.provider.DocumentFile
import files.RemoteFile
import repository.EntityRepository

object RemoteFileUtils {

    /** A listing entry for a local file; its path is its name, relative to the listed folder. */
    @JvmStatic
    fun fromDocumentFile(documentFile: DocumentFile): RemoteFile {
        // A document with no name gets an empty name, and that is also its path.
        val name = documentFile.name ?: ""
        return RemoteFile(
            name,
            name,
            documentFile.length(),
            documentFile.isDirectory,
            documentFile.lastModified(),
            documentFile.uri
        )
    }

    /**
     * Sorts a listing in place: the parent entry ".." first, then folders, then files, each group
     * by the chosen order (names ignore case, sizes grow, dates go newest first). Names break ties.
     */
    @JvmStatic
    fun sort(entries: MutableList<RemoteFile>, path: String, sortType: EntityRepository) {
        val byName = compareBy<RemoteFile, String>(String.CASE_INSENSITIVE_ORDER) { it.name }
        val order = when (sortType) {
            EntityRepository.Name -> byName
            // Equal sizes fall back to the name order, so two 0-byte files "B" and "a" come out as
            // "a", "B".
            EntityRepository.Size -> compareBy<RemoteFile> { it.size }.then(byName)
            EntityRepository.Date -> compareByDescending<RemoteFile> { it.lastModified }.then(byName)
        }
        // false sorts before true, so ".." (false) leads and folders (isDirectory negated to
        // false) precede files; e.g. [b.txt, dir, ..] becomes [.., dir, b.txt].
        entries.sortWith(
            compareBy<RemoteFile> { it.name != PARENT }.thenBy { !it.isDirectory }.then(order)
        )
    }

    private const val PARENT = ".."
}
