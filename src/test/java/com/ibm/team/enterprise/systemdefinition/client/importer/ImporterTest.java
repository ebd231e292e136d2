/*
 * Checks the two JCL parsers, ImporterJclParser and ImporterParser, and the XML importer
 * ImportLanguage. JCL is a four-step job of ASM, LKED, CHECK and CHECK2, with a comment line,
 * continued statements and a SYSLIB concatenation. It also has a temporary SYSLIN with space and
 * DCB, a SYSOUT DD and three COND parameters. Its dataset names use the &HLQ. symbol, which
 * ImporterJclParser resolves only when a properties file named after the JCL file defines it.
 * write() puts text into the temp directory and returns its path, and the prefix passed to parse
 * decides which datasets count as z datasets.
 */
package com.ibm.team.enterprise.systemdefinition.client.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderLanguage;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterDataset;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterJclParser;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterParser;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterDataset;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParserStep;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterTranslator;
import com.ibm.team.enterprise.systemdefinition.common.importer.ImporterException;
import com.ibm.team.enterprise.systemdefinition.common.model.IDataSetDefinition;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImporterTest {

    static final String JCL = String.join("\n",
            "//J        JOB (ACCT),'TEST'",
            "//* comment",
            "//ASM      EXEC PGM=ASMA90,PARM='ADATA,NORENT',",
            "//             REGION=0M",
            "//SYSIN    DD DSN=&HLQ..PROJ.ASM(HELLO),DISP=SHR",
            "//SYSLIB   DD DSN=&HLQ..PROJ.MAC,DISP=SHR",
            "//         DD DSN=SYS1.MACLIB,DISP=SHR",
            "//SYSLIN   DD DSN=&&OBJ,DISP=(NEW,PASS),UNIT=SYSDA,",
            "//             SPACE=(CYL,(1,2)),DCB=(RECFM=FB,LRECL=80,BLKSIZE=3200)",
            "//SYSPRINT DD SYSOUT=*",
            "//LKED     EXEC PGM=IEWL,COND=(2,GT,ASM)",
            "//SYSLMOD  DD DSN=USER1.PROJX.LOAD,DISP=SHR",
            "//CHECK    EXEC PGM=IEFBR14,COND=((0,GE),(8,GE,LKED))",
            "//CHECK2   EXEC PGM=IEFBR14,COND=(9,GE,LKED)", "");

    @TempDir
    Path dir;

    String write(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toString();
    }

    @Test
    void jclParserReadsStepsParmsAndDatasets() throws Exception {
        String jcl = write("a.jcl", JCL);
        // The properties file next to a.jcl sets HLQ, so &HLQ..PROJ.ASM becomes USER1.PROJ.ASM;
        // the first period ends the symbol name.
        write("a.jcl.properties", "HLQ=USER1\n");
        List<IImporterParserStep> steps = new ImporterJclParser().parse(jcl, "USER1.PROJ").getSteps();

        // The comment line is not a step, and the continued EXEC still counts once.
        assertEquals(4, steps.size());
        IImporterParserStep asm = steps.get(0);
        assertEquals("ASMA90", asm.getPgmName());
        // PARM is split on commas with its quotes dropped, and REGION from the continuation line
        // is read as an ordinary keyword parameter.
        assertEquals(List.of("ADATA", "NORENT"), asm.getParmParameters());
        assertEquals("0M", asm.getParameters().get("REGION"));

        ImporterDataset sysin = (ImporterDataset) asm.getDataset("SYSIN");
        // USER1.PROJ. is stripped from USER1.PROJ.ASM to leave ASM, and the member name HELLO is
        // not part of the result.
        assertEquals("ASM", sysin.getDataset());
        assertTrue(sysin.iszDataset());
        assertEquals(1, sysin.getDsdef().getUsageType());
        assertEquals(0, sysin.getDsdef().getDsType());

        List<IImporterDataset> syslib = asm.getDatasets().get("SYSLIB");
        assertEquals("MAC", syslib.get(0).getDataset());
        // SYS1.MACLIB lies outside the prefix and keeps its full name; the unnamed DD line joins
        // the SYSLIB list as its second entry.
        assertEquals("SYS1.MACLIB", syslib.get(1).getDataset());
        assertEquals(3, syslib.get(1).getDsdef().getUsageType());

        IDataSetDefinition syslin = asm.getDataset("SYSLIN").getDsdef();
        assertEquals(2, syslin.getUsageType());
        // SPACE=(CYL,(1,2)) gives primary 1 and secondary 2, and the DCB and UNIT values fill the
        // remaining fields as strings.
        assertEquals("1", syslin.getPrimaryQuantity());
        assertEquals("2", syslin.getSecondaryQuantity());
        assertEquals("FB", syslin.getRecordFormat());
        assertEquals("3200", syslin.getBlockSize());
        assertEquals("SYSDA", syslin.getGenericUnit());
        // A SYSOUT DD has no dataset, so its name is the empty string.
        assertEquals("", asm.getDataset("SYSPRINT").getDataset());
    }

    @Test
    void maxRcComesFromTheCondOfLaterSteps() throws Exception {
        // No prefix and no properties file here; only the COND values matter.
        List<IImporterParserStep> steps = new ImporterJclParser().parse(write("b.jcl", JCL)).getSteps();
        // (2,GT,ASM) gives 3, then (0,GE) of CHECK applies to every step and is lower.
        assertEquals(0, ((ImporterParserStep) steps.get(0)).getMaxRc());
        // (0,GE) first, then (8,GE,LKED) replaces the 0, and (9,GE) is not lower.
        assertEquals(8, ((ImporterParserStep) steps.get(1)).getMaxRc());
        // CHECK2 is the last step, so no COND refers to it, and it keeps 4.
        assertEquals(4, ((ImporterParserStep) steps.get(3)).getMaxRc());
    }

    @Test
    void onlyNamesStartingWithThePrefixBecomeZDatasets() throws Exception {
        List<IImporterParserStep> steps = new ImporterJclParser().parse(write("c.jcl", JCL), "USER1.PROJX").getSteps();
        IImporterDataset load = steps.get(1).getDataset("SYSLMOD");
        assertTrue(load.iszDataset());
        assertEquals("LOAD", load.getDataset());
        // Without the symbol file &HLQ. stays, so nothing else has the prefix.
        assertFalse(steps.get(0).getDatasets().get("SYSLIB").get(0).iszDataset());

        // The prefix must end at a qualifier: USER1.PROJX.LOAD is not under USER1.PROJ.
        steps = new ImporterJclParser().parse(write("e.jcl", JCL), "USER1.PROJ").getSteps();
        // With the shorter prefix the load library is neither a z dataset nor stripped.
        assertFalse(steps.get(1).getDataset("SYSLMOD").iszDataset());
        assertEquals("USER1.PROJX.LOAD", steps.get(1).getDataset("SYSLMOD").getDataset());
        // ImporterParser also does not count USER1.PROJX.LOAD as a z folder under USER1.PROJ.
        steps = new ImporterParser().parse(write("f.jcl", JCL), "USER1.PROJ").getSteps();
        assertFalse(steps.get(1).getDatasets().get("SYSLMOD").get(0).iszFolder());
    }

    @Test
    void olderParserReadsStepsAndPrefixedDatasets() throws Exception {
        // Replacing &HLQ. with USER1 turns &HLQ..PROJ into USER1.PROJ, so no symbol file is
        // needed.
        String jcl = write("d.jcl", JCL.replace("&HLQ.", "USER1"));
        List<IImporterParserStep> steps = new ImporterParser().parse(jcl, "USER1.PROJ").getSteps();
        assertEquals(4, steps.size());
        assertEquals("IEWL", steps.get(1).getPgmName());
        assertEquals(List.of("ADATA", "NORENT"), steps.get(0).getParmParameters());
        List<IImporterDataset> syslib = steps.get(0).getDatasets().get("SYSLIB");
        assertEquals("MAC", syslib.get(0).getDataset());
        // The prefixed library becomes a z folder and SYS1.MACLIB does not.
        assertTrue(syslib.get(0).iszFolder());
        assertFalse(syslib.get(1).iszFolder());
    }

    @Test
    void olderParserSkipsAProcedureCallBeforeTheFirstStep() throws Exception {
        // PRE calls procedure MYPROC, continued onto a second line and followed by its own SYSIN,
        // before the first EXEC PGM step.
        String jcl = write("p.jcl", String.join("\n",
                "//PRE      EXEC MYPROC,",
                "//             MBR=PAY",
                "//SYSIN    DD DSN=ACME$.PAY.SRC,DISP=SHR",
                "//COB      EXEC PGM=IGYCRCTL",
                "//SYSLIB   DD DSN=ACME$.PAY.COPY,DISP=SHR", ""));
        List<IImporterParserStep> steps = new ImporterParser().parse(jcl, "ACME$.PAY").getSteps();
        // Only COB counts as a step, and its SYSLIB is still read after the skipped lines; the $
        // in ACME$.PAY matches as an ordinary character.
        assertEquals(1, steps.size());
        IImporterDataset syslib = steps.get(0).getDatasets().get("SYSLIB").get(0);
        assertEquals("COPY", syslib.getDataset());
        assertTrue(syslib.iszFolder());
    }

    /**
     * One language with project properties and an ASM translator, all in the builder language
     * namespace. The translator holds an option, a parameter, a resource and a SYSLIB library list
     * of two resources.
     */
    static final String DOCUMENT = String.join("\n",
            "<zBuilder xmlns=\"com.ibm.team.enterprise.systemdefinition.client.builder.language\">",
            " <language id=\"ASM\" name=\"Assembler\" type=\"ASM\" size=\"SMALL\" prefix=\"USER1.PROJ\">",
            "  <project name=\"PRJ\"><property name=\"id\">PRJ</property><property name=\"userId\">me</property></project>",
            "  <translator name=\"ASM\">",
            "   <option enabled=\"true\" state=\"false\">compile</option>",
            "   <parameter name=\"ASMADATA\">ADATA</parameter>",
            "   <resource name=\"SYSIN\" zFolder=\"true\">ASM</resource>",
            "   <libraries name=\"SYSLIB\"><resource zFolder=\"true\">MAC</resource><resource>SYS1.MACLIB</resource></libraries>",
            "  </translator>",
            " </language>",
            "</zBuilder>", "");

    @Test
    void importLanguageReadsADocumentBack() throws Exception {
        ImportLanguage importer = new ImportLanguage(BuilderLanguage.class);
        importer.parseFile(Path.of(write("l.xml", DOCUMENT)).toFile());

        IImporterLanguage language = importer.getImports().get(0);
        assertEquals("ASM", language.getId());
        // The type attribute is read into a type object whose name is ASM.
        assertEquals("ASM", language.getType().getName());
        assertEquals("me", language.getProperties().getUserId());
        IImporterTranslator translator = language.getTranslators().get(0);
        // The state attribute, false, is what getState() returns, separately from enabled, which
        // is true.
        assertFalse(translator.getOptions().get(0).getState());
        assertEquals("ADATA", translator.getParameters().get(0).getValue());
        assertEquals("ASM", translator.getResources().get(0).getValue());
        assertEquals("SYS1.MACLIB", translator.getLibraries().get(0).getResources().get(1).getValue());
    }

    @Test
    void importLanguageKeepsTextAroundAnEntity() throws Exception {
        ImportLanguage importer = new ImportLanguage(BuilderLanguage.class);
        // Each &amp; entity sits between two text runs, and the text on both sides is kept with
        // the entity decoded to &.
        importer.parseFile(Path.of(write("e.xml", DOCUMENT.replace(">me<", ">me &amp; you<").replace(">ADATA<", ">A&amp;B<"))).toFile());
        IImporterLanguage language = importer.getImports().get(0);
        assertEquals("me & you", language.getProperties().getUserId());
        assertEquals("A&B", language.getTranslators().get(0).getParameters().get(0).getValue());
    }

    @Test
    void importLanguageReportsAMissingElement() throws Exception {
        String document = "<zBuilder><project name=\"PRJ\"/></zBuilder>";
        ImportLanguage importer = new ImportLanguage(BuilderLanguage.class);
        ImporterException e = assertThrows(ImporterException.class,
                () -> importer.parseFile(Path.of(write("m.xml", document)).toFile()));
        // A document with no language element fails with an ImporterException whose cause names
        // the missing element.
        assertEquals("The element \"language\" is missing.", e.getCause().getMessage());
        // A file that does not exist is also reported as an ImporterException.
        assertThrows(ImporterException.class, () -> importer.parseFile(dir.resolve("none.xml").toFile()));
    }
}
