/*
 * Exposes a folder named "private" inside the app's files directory as a file-system session, so
 * the SFTP layer can browse, create, rename, delete, size and transfer local entries through the
 * same transport interface it uses for remote hosts. Every operation that touches storage is
 * launched on one single-threaded coroutine scope, and its result comes back through the supplied
 * listener rather than as a return value. Paths are resolved by walking DocumentFile children one
 * name at a time from the root. The current folder is kept as both a DocumentFile and a string,
 * which changePath updates together. Connection, S3 and storage-class members do nothing or return
 * fixed values, because there is no remote end.
 */
package com.valmenex.termius.libtermius.wrappers

import android.text.TextUtils
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.Bucket
import com.amazonaws.services.s3.model.StorageClass
import com.valmenex.termius.libtermius.sftp.IFileStreamController
import com.valmenex.termius.libtermius.sftp.IReadFileCallback
import com.valmenex.termius.libtermius.sftp.IWriteFileCallback
import com.valmenex.termius.libtermius.wrappers.sftp.FileSystemSessionTransport
import com.valmenex.termius.libtermius.wrappers.sftp.LocalFileReader
import com.valmenex.termius.libtermius.wrappers.sftp.OnLibTermiusSftpSessionActionListener
import com.valmenex.termius.libtermius.wrappers.sftp.SftpFileTransfer
import com.valmenex.termius.libtermius.wrappers.sftp.SftpManager
import com.valmenex.termius.libtermius.wrappers.sftp.callbacks.LsCallback
import com.valmenex.termius.libtermius.wrappers.sftp.callbacks.ScanFolderCallback
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.sftp.SftpProgressMonitor
import com.server.auditor.ssh.client.sftp.StorageClassProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import androidx.documentfile.provider.DocumentFile
import files.RemoteFile
import remote.RemoteFileUtils
import repository.EntityRepository
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

class PrivateFileSystemSessionTransport : FileSystemSessionTransport() {
    /**
     * The SupervisorJob lets one failed operation end without cancelling the other coroutines
     * launched on this scope.
     */
    private val superJob = SupervisorJob()
    /**
     * With a single worker thread, launched operations run one at a time in the order they were
     * launched, so changes to currentDocumentFile and currentPath never overlap.
     */
    private val dispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val scope = CoroutineScope(dispatcher + superJob)

    private val rootDocumentFile: DocumentFile
    private var currentDocumentFile: DocumentFile
    private var currentPath: String

    /**
     * Both the current file and the current path start at the private root. currentPath starts as
     * an absolute filesystem path, while changePath later stores whatever path string the caller
     * passes.
     */
    init {
        val file = File(
            TermiusApplication
                .getInstance()
                .filesDir
                .toString() + "/private"
        )
        rootDocumentFile = DocumentFile.fromFile(file)
        currentDocumentFile = rootDocumentFile
        currentPath = file.absolutePath
    }

    override fun getS3Client(): AmazonS3Client? {
        return null
    }

    override fun getS3Bucket(): Bucket? {
        return null
    }

    override fun connect() {
    }

    override fun disconnect() {
    }

    override fun dispose() {

    }

    /**
     * Local storage needs no session, so it always reports itself as connected.
     */
    override fun isConnected(): Boolean {
        return true
    }

    override fun getCurrentPath(): String {
        return currentPath
    }

    override fun getLogger(): ConnectionLogger {
        return ConnectionLogger()
    }

    /**
     * Ensures the directory at path exists. If the whole path already resolves, it reports success
     * without doing anything. Otherwise it creates the last path component inside the deepest
     * folder that could be matched. Example: for "a/b/c" where only a/b exists, it creates "c"
     * inside b.
     */
    override fun transferDirectory(
            direction: Int,
            isLastFileEntry: Boolean,
            path: String,
            sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        scope.launch {
            // Resolves to the deepest existing folder along path, or to the root if nothing
            // matches.
            val sourceDirectoryDocumentFile = prepareDocumentFileFromPath(path)
            // Returns non-null only when the final component is found, so matching URIs mean every
            // component already exists.
            val destinationDirectoryDocumentFile = prepareDirectoryDocumentFileFromPath(path)

            if (destinationDirectoryDocumentFile != null && sourceDirectoryDocumentFile.uri == destinationDirectoryDocumentFile.uri) {
                // the whole path already exists
                sftpActionsListener.onFileTransferred(direction, isLastFileEntry)
            } else {
                val splitPath = path.split(pathDivider.toRegex()).toTypedArray()
                val result = if (splitPath.isNotEmpty()) {
                    sourceDirectoryDocumentFile.createDirectory(splitPath[splitPath.size - 1])
                } else {
                    null
                }

                // Both a null result from createDirectory and a directory that does not exist
                // afterwards are reported as onError(0).
                result?.apply {
                    if (this.exists()) {
                        sftpActionsListener.onFileTransferred(direction, isLastFileEntry)
                    } else {
                        sftpActionsListener.onError(0)
                    }
                } ?: sftpActionsListener.onError(0)
            }
        }
    }

    /**
     * Lists one directory for scanEntries. The directory is found at currentPath joined with
     * file.path. Each child's path is set to file.path plus "/" plus its name, so deeper levels
     * keep paths relative to the scan base. A target that is not a directory yields an empty list.
     */
    private fun lsDirectory(
            currentPath: String,
            file: RemoteFile,
    ): MutableList<RemoteFile> {
        val result = mutableListOf<RemoteFile>()
        val documentFile = prepareDocumentFileFromPath(currentPath + File.separator + file.path)

        if (documentFile.isDirectory) {
            val entries = documentFile.listFiles()

            for (remoteFile in entries) {
                val entry = RemoteFileUtils.fromDocumentFile(remoteFile)
                entry.path = file.path + "/" + remoteFile.name
                result.add(entry)
            }
        }
        return result
    }

    /**
     * Builds a "/"-separated string from the ancestors of documentFile, starting at its parent and
     * leaving out its own name. The walk stops when parentFile returns null, and ancestors without
     * a name are skipped. Example: with ancestors "docs" then "private" (nearest first), the
     * result is "/private/docs/". It ends with a divider and starts with one; with no named
     * ancestors it is just "/".
     */
    private fun prepareCurrentPath(documentFile: DocumentFile): String {
        var currentFile: DocumentFile? = documentFile.parentFile
        val result = StringBuilder()
        while (currentFile != null) {
            val fileName = currentFile.name
            if (fileName != null) {
                result.insert(0, pathDivider).insert(0, fileName)
            }
            currentFile = currentFile.parentFile
        }

        return result.insert(0, pathDivider).toString()
    }

    /**
     * Walks path one component at a time from the root and returns a file only if the last
     * component is matched. A component with no match is skipped, and the search continues in the
     * last matched folder. The empty component produced by a leading "/" matches no child.
     */
    private fun prepareDirectoryDocumentFileFromPath(path: String): DocumentFile? {
        val splitPath = path.split(pathDivider.toRegex()).toTypedArray()
        var documentFile = rootDocumentFile
        splitPath.forEachIndexed { index, currentPath ->
            val files = documentFile.listFiles()

            for (file in files) {
                if (file?.name == currentPath) {
                    if (index == splitPath.size - 1) {
                        return file
                    } else {
                        documentFile = file
                        return@forEachIndexed
                    }
                }
            }
        }

        return null
    }

    /**
     * Creates the last component of path inside the deepest existing folder found along path. On
     * success the listener gets an empty message; on failure it gets a localized error.
     */
    override fun makeDirectory(
            path: String,
            sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        scope.launch {
            val myFile = prepareDocumentFileFromPath(path)
            val splitPath = path.split(pathDivider.toRegex()).toTypedArray()
            if (splitPath.isNotEmpty()) {
                val resultFile = myFile.createDirectory(splitPath[splitPath.size - 1])
                if (resultFile != null && resultFile.exists()) {
                    sftpActionsListener.onMkDirRequestFinished(emptyString)
                } else {
                    sftpActionsListener.onMkDirRequestFinished(
                        TermiusApplication.getInstance().getString(
                            R.string.private_storage_cannot_create_dir
                        )
                    )
                }
            }
        }
    }

    /**
     * Only direct children of the current folder are searched, and path is compared with each
     * child's name as a bare name. renameTo receives newPath unchanged. A missing entry and a
     * failed rename produce the same message.
     */
    override fun rename(
            path: String,
            newPath: String,
            sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        scope.launch {
            val files = currentDocumentFile.listFiles()
            var file: DocumentFile? = null
            for (f in files) {
                if (f?.name == path) {
                    file = f
                    break
                }
            }
            file?.apply {
                if (this.renameTo(newPath)) {
                    sftpActionsListener.onRenameRequestFinished(emptyString)
                } else {
                    sftpActionsListener.onRenameRequestFinished(
                        TermiusApplication.getInstance().getString(
                            R.string.private_storage_unable_rename,
                            path
                        )
                    )
                }
            } ?: sftpActionsListener.onRenameRequestFinished(
                TermiusApplication.getInstance().getString(
                    R.string.private_storage_unable_rename,
                    path
                )
            )
        }
    }

    /**
     * isDir only chooses which listener callback is used; both branches delete the resolved file
     * the same way. The directory callback gets path only when the delete fails, while the file
     * callback always gets path.
     */
    override fun remove(
            path: String,
            isDir: Boolean,
            sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        scope.launch {
            val myFile = prepareDocumentFileFromPath(path)

            if (isDir) {
                if (myFile.delete()) {
                    sftpActionsListener.onRmDirRequestFinished(emptyString, emptyString) {}
                } else {
                    sftpActionsListener.onRmDirRequestFinished(
                        TermiusApplication.getInstance().getString(
                            R.string.private_storage_cannot_rm_dir
                        ), path
                    ) {}
                }
            } else {
                if (myFile.delete()) {
                    sftpActionsListener.onRmRequestFinished(emptyString, path)
                } else {
                    sftpActionsListener.onRmRequestFinished(
                        TermiusApplication.getInstance().getString(
                            R.string.private_storage_cannot_rm_file
                        ), path
                    )
                }
            }
        }
    }

    override fun cancelTransferring() {
    }

    /**
     * Reads are resolved against the private root rather than the current folder.
     */
    override fun getFileReader(
            path: String,
            readCallback: IReadFileCallback
    ): IFileStreamController {
        return LocalFileReader(rootDocumentFile, path, readCallback)
    }

    override fun getFileWriter(
            path: String,
            flags: Int,
            writeCallback: IWriteFileCallback
    ): IFileStreamController? {
        return null
    }

    /**
     * Updates the current folder and path, then reports the new path. Any path containing ".."
     * moves to the parent of the current folder, and the string is rebuilt without its last two
     * components. Example: "/a/b/.." splits into ["", "a", "b", ".."]; size 4 gives firstIndex 2;
     * i=0 is empty and skipped; i=1 adds "a" with no trailing divider because 1 equals size-3; the
     * result is "/a". A path starting with "//" loses its first character.
     */
    override fun changePath(
            path: String,
            sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        scope.launch {
            var path = path
            var documentFile: DocumentFile? = null
            if (path.contains(parentFolderAlias)) {
                documentFile = currentDocumentFile.parentFile

                val splitPath = path.split(pathDivider.toRegex()).toTypedArray()
                if (splitPath.isNotEmpty()) {
                    val firstIndex = splitPath.size - 2
                    path = pathDivider
                    for (i in 0 until firstIndex) {
                        if (!TextUtils.isEmpty(splitPath[i])) {
                            path += splitPath[i]
                            if (i != splitPath.size - 3) {
                                path = path + pathDivider
                            }
                        }
                    }
                }

            } else if (path.startsWith(incorrectPrefix)) {
                path = path.substring(1)
            }

            // If the current folder has no parent, the rebuilt path string is resolved from the
            // root instead.
            currentDocumentFile = documentFile ?: prepareDocumentFileFromPath(path)
            currentPath = path
            sftpActionsListener.onGetPathRequestFinished(path)
        }
    }


    override fun changeStorageClass(
            absPath: String,
            storageClass: StorageClass,
            callback: StorageClassProvider.Callback
    ) {
    }

    override fun changeMode(
            path: String,
            mode: Int,
            sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        sftpActionsListener.onChangeModeRequestFinished(changeModeIsNotSupported)
    }

    /**
     * "/" maps straight to the root. Any other path is walked from the root, and each component
     * that matches a child's name moves one level deeper, while unmatched components are skipped.
     * The deepest match is returned, or the root if no component matched. The result is never
     * null.
     */
    private fun prepareDocumentFileFromPath(path: String): DocumentFile {
        if (path == pathDivider) {
            return rootDocumentFile
        } else {
            val splitPath: List<String> = path.split(pathDivider.toRegex())
            var documentFile = rootDocumentFile
            for (currentPath in splitPath) {
                val files = documentFile.listFiles()
                for (file in files) {
                    if (file?.name == currentPath) {
                        documentFile = file
                        break
                    }
                }
            }

            return documentFile
        }
    }

    /**
     * New entries are appended to the caller's fileSystemEntries, so anything already in that list
     * is sorted and reported along with them. The listener gets a copy of that list, and gets an
     * empty list when path does not resolve to a directory.
     */
    override fun listPath(
            sortType: EntityRepository,
            fileSystemEntries: MutableList<RemoteFile>,
            path: String,
            sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        scope.launch {
            val localEntries = mutableListOf<RemoteFile>()
            val documentFile = prepareDocumentFileFromPath(path)

            if (documentFile.isDirectory) {
                val files = documentFile.listFiles()
                for (file in files) {
                    fileSystemEntries.add(RemoteFileUtils.fromDocumentFile(file))
                }
                RemoteFileUtils.sort(
                    fileSystemEntries,

                    prepareCurrentPath(documentFile),
                    sortType
                )
                localEntries.addAll(fileSystemEntries)
            }

            sftpActionsListener.onLsRequestFinished(localEntries, emptyString)
        }
    }

    /**
     * Recursive breadth-first walk. Each call adds every entry of the current level to resultList,
     * lists all directories of that level, and calls itself again once every directory has
     * answered. The walk ends with scanFinished on the first level that holds no directories, so
     * an empty entries list finishes at once.
     */
    private suspend fun scanEntries(
            absPath: String,
            resultList: MutableList<RemoteFile>,
            entries: List<RemoteFile>,
            scanFolderCallback: ScanFolderCallback,
            localScope: CoroutineScope,
    ) {
        val directories = mutableListOf<RemoteFile>()
        // Collects the children of every directory at this level; it becomes the entries list for
        // the next call.
        val entriesForNextStep = mutableListOf<RemoteFile>()
        for (entry in entries) {
            if (entry.isDirectory) {
                resultList.add(entry)
                directories.add(entry)
            } else {
                resultList.add(entry)
            }
        }

        if (directories.size == 0) {
            scanFolderCallback.scanFinished()
        } else {
            // The number of directory answers to wait for before the next level starts; error
            // answers count as well.
            val countOfFolders = directories.size
            val lsCallback = object : LsCallback {
                var callbacksCounter = 0

                override fun lsFinishedSuccess(foundEntriesByLs: List<RemoteFile>) {
                    // Each answer is handled in a coroutine on localScope. When localScope comes
                    // from prepareListForDeleteAndGet it runs on the single worker thread, so the
                    // counter and list updates never run at the same time.
                    localScope.launch {
                        entriesForNextStep.addAll(foundEntriesByLs)
                        callbacksCounter++
                        if (callbacksCounter == countOfFolders) {
                            scanEntries(
                                absPath,
                                resultList,
                                entriesForNextStep,
                                scanFolderCallback,
                                localScope
                            )
                        }
                    }
                }

                override fun lsFinishedError() {
                    localScope.launch {
                        callbacksCounter++
                        if (callbacksCounter == countOfFolders) {
                            scanEntries(
                                absPath,
                                resultList,
                                entriesForNextStep,
                                scanFolderCallback,
                                localScope
                            )
                        }
                    }
                }
            }
            // Listing is done synchronously, and every result goes through the success path, so
            // this loop gives exactly countOfFolders callbacks.
            for (dir in directories) {
                val dirData = lsDirectory(absPath, dir)
                lsCallback.lsFinishedSuccess(dirData)
            }
        }
    }

    /**
     * Scans initialFileSystemEntries recursively and, when isFilesForRemoving is false, reports
     * the sum of every scanned entry's size, directory entries included. Example: files of 10 and
     * 20 plus a folder holding a 5-byte file gives 35 plus the folder entry's own size. When
     * removing, this callback reports nothing.
     */
    override fun prepareListForDeleteAndGet(
            direction: Int,
            isFilesForRemoving: Boolean,
            isFileTransferBetweenRemoteHosts: Boolean,
            absPath: String,
            initialFileSystemEntries: MutableList<RemoteFile>,
            sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        scope.launch {
            val resultList = arrayListOf<RemoteFile>()
            val scanCallback = object : ScanFolderCallback {
                override fun scanFinished() {
                    if (!isFilesForRemoving) {
                        sftpActionsListener.onRequestSizeExecuted(
                            direction,
                            isFileTransferBetweenRemoteHosts,
                            absPath,
                            resultList.sumOf { it.size }
                        )
                    }
                }
            }
            // This launch's own scope is passed in, so the nested answer coroutines run as its
            // children on the same thread.
            scanEntries(absPath, resultList, initialFileSystemEntries, scanCallback, this)
        }
    }

    /**
     * Directories are handed to the destination session's transferDirectory, and files go through
     * a new SftpFileTransfer. For a directory, the listed direction values decide the destination
     * path; any other value does nothing.
     */
    override fun transferFile(
            direction: Int,
            absoluteSourcePath: String,
            sourcePath: String,
            destinationPath: String,
            isLastFile: Boolean,
            isDirectory: Boolean,
            sourceSftpManager: SftpManager,
            destinationSftpManager: SftpManager,
            sftpProgressMonitor: SftpProgressMonitor,
            sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        scope.launch {
            if (isDirectory) {
                when (direction) {
                    0,
                    1,
                    5,
                    6,
                    7, 8 -> {
                        // pathFormat joins two parts with "/", e.g. current path "/home" and
                        // source "docs" give "/home/docs".
                        val destinationFullPath = java.lang.String.format(
                            pathFormat,
                            destinationSftpManager.fileSystemSession.currentPath,
                            sourcePath
                        )
                        destinationSftpManager.fileSystemSession.transferDirectory(
                            direction,
                            isLastFile,
                            destinationFullPath,
                            sftpActionsListener
                        )
                    }
                    2,
                    3,
                    4 -> {
                        destinationSftpManager.fileSystemSession.transferDirectory(
                            direction,
                            isLastFile,
                            destinationPath,
                            sftpActionsListener
                        )
                    }
                }

            } else {
                val fileTransfer = SftpFileTransfer(
                    direction,
                    absoluteSourcePath,
                    sourcePath,
                    destinationPath,
                    isLastFile,
                    sourceSftpManager,
                    destinationSftpManager,
                    sftpProgressMonitor,
                    sftpActionsListener
                )
                fileTransfer.startTransfer()
            }
        }
    }

    /**
     * Sums the sizes of the given entries without looking inside directories. Example: sizes 100
     * and 250 report 350.
     */
    override fun getGetSizeFileModels(
            direction: Int,
            isFileTransferBetweenRemoteHosts: Boolean,
            path: String,
            fileSystemEntries: MutableList<RemoteFile>,
            sftpActionsListener: OnLibTermiusSftpSessionActionListener
    ) {
        scope.launch {
            var fullLength = AtomicLong(0)
            fileSystemEntries.forEach { fullLength.addAndGet(it.size) }
            sftpActionsListener.onRequestSizeExecuted(
                direction,
                isFileTransferBetweenRemoteHosts,
                path, fullLength.get()
            )
        }
    }

    /**
     * Reports the ancestor path of the private root, built by prepareCurrentPath, which leaves out
     * the root's own name.
     */
    override fun requestHomePath(sftpActionsListener: OnLibTermiusSftpSessionActionListener) {
        scope.launch {
            val result = prepareCurrentPath(rootDocumentFile)
            sftpActionsListener.onGetHomePathRequestFinished(result)
        }
    }

    /**
     * Read from whichever thread calls it, while changePath replaces the value on the worker
     * thread.
     */
    override fun getLocalCurrentFile(): DocumentFile {
        return currentDocumentFile
    }

    override fun getLocalRootFile(): DocumentFile?{
        return rootDocumentFile
    }

    override fun fetchStorageClass(key: String?, callback: StorageClassProvider.Callback?) {
    }

    companion object {
        //region strings
        private const val pathFormat = "%s/%s"
        private const val emptyString = ""
        private const val changeModeIsNotSupported = "Change mode is not supported"
        private const val parentFolderAlias = ".."
        /**
         * Used as a regular expression when splitting; "/" has no special meaning there, so it
         * splits on each literal slash.
         */
        private const val pathDivider = "/"
        /**
         * A path with this prefix is trimmed by one character in changePath.
         */
        private const val incorrectPrefix = "//"
        //endregion
        const val pathDividerTriggerValue = 3
    }
}
