/*
 * Runs ZipArchiveJob on temporary folders. On success, every file under the source, nested ones
 * included, is stored under its path relative to the source. The archive is the given name plus
 * .zip, no .tmp file is left, and the source folder is deleted. When one file cannot be read, run
 * returns null, no archive exists and the source files are kept.
 */
package app.util

import java.io.File
import java.nio.file.Files
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ZipArchiveJobTest {

    @Test
    fun zipsTheDirectoryContentsAndRemovesTheSource() {
        val dir = Files.createTempDirectory("zipjob").toFile()
        val source = File(dir, "chapter").apply { mkdirs() }
        File(source, "1.jpg").writeText("one")
        File(source, "pages").mkdirs()
        File(source, "pages/2.jpg").writeText("two")

        // The third argument names the archive: "chapter" becomes chapter.zip in dir.
        val zip = ZipArchiveJob(dir, source, "chapter").run()!!

        assertEquals(File(dir, "chapter.zip"), zip)
        assertFalse(source.exists())
        assertFalse(File(dir, "chapter.zip.tmp").exists())
        ZipFile(zip).use { z ->
            assertEquals(setOf("1.jpg", "pages/2.jpg"), z.entries().asSequence().map { it.name }.toSet())
            assertEquals("two", z.getInputStream(z.getEntry("pages/2.jpg")).reader().readText())
        }
        dir.deleteRecursively()
    }

    @Test
    fun aFileThatCannotBeReadLeavesNoArchiveAndKeepsTheSource() {
        val dir = Files.createTempDirectory("zipjob").toFile()
        val source = File(dir, "chapter").apply { mkdirs() }
        File(source, "1.jpg").writeText("one")
        // A symbolic link to a file that does not exist: the folder lists it, but opening it
        // fails.
        Files.createSymbolicLink(File(source, "2.jpg").toPath(), File(dir, "gone.jpg").toPath())

        assertNull(ZipArchiveJob(dir, source, "chapter").run())

        assertFalse(File(dir, "chapter.zip").exists())
        // The file that could be read is still in place, so the failure leaves the source
        // untouched.
        assertTrue(File(source, "1.jpg").exists())
        dir.deleteRecursively()
    }
}
