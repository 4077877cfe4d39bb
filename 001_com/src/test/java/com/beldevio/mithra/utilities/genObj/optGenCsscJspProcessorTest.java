/*
 * Checks that the generator fills a template's marks with the values given to addArgu. It writes
 * the result either as a Java file under the source folder, in subfolders named after the package,
 * or as a page under the JSP folder.
 */
package com.beldevio.mithra.utilities.genObj;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class optGenCsscJspProcessorTest
{
    /**
     * JUnit creates a new temporary folder for each test and deletes it afterwards.
     */
    @TempDir
    Path dir;

    /**
     * A class goes into the folders of its package under the source folder, a page into the JSP
     * folder.
     */
    @Test
    public void writesGeneratedFilesIntoTheirPackageFolders() throws Exception
    {
        File tpl = dir.resolve("class.tpl").toFile();
        Files.write(tpl.toPath(), "package <!--pkg-->;\npublic class <!--cls--> {}".getBytes("UTF-8"));
        optGenCsscJspProcessor gen = new optGenCsscJspProcessor();
        gen.setSourceDirectory(dir.resolve("src").toString());
        gen.setJspDirectory(dir.toString());
        // Only the source root is created here; procTemplateCode itself makes the package folders
        // below it, as the file checked below shows.
        dir.resolve("src").toFile().mkdir();
        gen.addArgu("pkg", "com.acme.gen");
        gen.addArgu("cls", "OrderForm");
        assertFalse(gen.programExists("com.acme.gen", "OrderForm.java"));
        assertTrue(gen.procTemplateCode("com.acme.gen", tpl.getPath(), "OrderForm.java"));
        assertTrue(gen.programExists("com.acme.gen", "OrderForm.java"));
        File out = dir.resolve("src/com/acme/gen/OrderForm.java").toFile();
        // Each template line ends in CR LF in the output, and one more CR LF follows the last
        // line.
        assertEquals("package com.acme.gen;\r\npublic class OrderForm {}\r\n\r\n", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
        gen.procTemplateJsp(tpl.getPath(), "order.jsp");
        assertTrue(new String(Files.readAllBytes(dir.resolve("order.jsp")), "UTF-8").contains("class OrderForm"));
    }
}
