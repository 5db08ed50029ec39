/*
 * Maps a file to another file or null, and checks file access.
 */
package unnamed

import java.io.File

interface FileResolver {
    fun resolve(name: File): File?
    fun canAccess(file: File): Boolean
}
