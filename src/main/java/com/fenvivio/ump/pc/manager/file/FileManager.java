/*
 * Builds storage paths for farmer images and PDFs under one app folder, and writes or deletes
 * files there. The root is app-private internal storage on Android 10 and later, and the shared
 * external storage root before that. The constructor creates the root and its Images and PDFs
 * folders, so later writes can assume those folders exist. Most image-path methods read the last
 * serial number through DatabaseUtils, build a candidate file path, and let a Utils probe of that
 * path choose the serial used in the returned name.
 */
package com.fenvivio.ump.pc.manager.file;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileManager {

    private final String PDF_EXT = ".pdf";

    /**
     * Evaluated at construction through UMPPCPaddyProApp.getContext(), so the application context
     * must be available before any FileManager is created.
     */
    private final String ROOT_PATH = getPathBasedOnAndroidVersion();

    private final String PARENT_DIR_NAME = "eSamridhi-Center";
    private final String FARMER_IMAGES_DIR_NAME = "Images";
    /**
     * Depends on ROOT_PATH, which textual field order initializes first. The result is e.g.
     * <root>/PDFs.
     */
    private final String PDF_PATH = ROOT_PATH+File.separator+"PDFs";

  private final Context mContext;



    public FileManager(Context mContext) {
        this.mContext = mContext;


        // mkdir creates only one level, so the root folder must be made before the Images folder
        // below it.
        File parentDir = new File(getAppParentDirectoryPath());
        if (!parentDir.exists())
        {
            parentDir.mkdir();
        }



        // Created after the parent because mkdir would not create the missing root.
        File farmerImageDir = new File(getFarmerImageDirectoryPath());
        if (!farmerImageDir.exists())
        {
            farmerImageDir.mkdir();
        }

        // create the PDF directory
        File pdfDir = new File(PDF_PATH);
        if (!pdfDir.exists())
        {
            // mkdirs also creates the root if it is still absent.
            pdfDir.mkdirs();
        }

    }

    /**
     * Strips every character that is not an ASCII letter or digit. Each match found in the
     * original string removes all copies of that character through an escaped regex. Example:
     * "AB-12/3" drops "-" to give "AB12/3", then "/" to give "AB123".
     */
    private String removeAllSplCharacters(String idProof){
        String r = "[^a-zA-Z0-9]";
        Pattern specialchar = Pattern.compile(r);
        Matcher m = specialchar.matcher(idProof);
        while (m.find()){
            idProof = idProof.replaceAll("\\"+m.group(),"");
        }
       return  idProof;
    }


    /**
     * Recomputed on each call, but it resolves to the same folder as ROOT_PATH.
     */
    public   String getAppParentDirectoryPath() {
        return  getPathBasedOnAndroidVersion();
    }

    /* Giving multiple directory options to android version basis*/
    public static String getPathBasedOnAndroidVersion(){
        // Android 10 (API 29) and later use the app's internal files directory. Older versions use
        // the external storage root. Both append the same folder name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return UMPPCPaddyProApp.getContext().getFilesDir() + File.separator + "eSamridhi-Center";
        } else {
            return Environment.getExternalStorageDirectory() + File.separator + "eSamridhi-Center";
        }

    }


    public String getFarmerImageDirectoryPath() {
        return getAppParentDirectoryPath() + File.separator + FARMER_IMAGES_DIR_NAME;
    }

    public String getFarmerIdentityImageFilePath(String mFarmerCode) {

        // The farmer code is used unmodified here. The database's last serial for image type "ID"
        // seeds a candidate name.
        String fileName = Utils.generateFarmerIdentityFileName(mFarmerCode, DatabaseUtils.getLastSerialNumberByImageType(mContext,mFarmerCode,"ID"));
        // The full candidate path is passed to Utils.getNextFileNumber, and the number it returns
        // becomes the serial in the returned name.
        int serialNumber = Utils.getNextFileNumber(getFarmerImageDirectoryPath()+File.separator+fileName);
        return getFarmerImageDirectoryPath() + File.separator + Utils.generateFarmerIdentityFileName(mFarmerCode, serialNumber);
    }
    public String generateFarmerBasicImageForProfilePicture(Context context) {
        StringBuilder sb = new StringBuilder();
        AppPreferences pref = new AppPreferences(context);
        // Produces FP_<instanceID>_<currentMillis>.jpg. Only the timestamp varies, so two calls in
        // the same millisecond on one instance give the same path.
        sb.append("FP").append("_").append(pref.getInstanceID()).append("_").append(System.currentTimeMillis()).append(".jpg");

        return getFarmerImageDirectoryPath() + File.separator + sb;
    }

    // for generating image by image type
    public String generateFarmerImageByType(Context context,String imageType) {
        StringBuilder sb = new StringBuilder();
        AppPreferences pref = new AppPreferences(context);
        // Same pattern with the caller's imageType as prefix, e.g. imageType "XY" gives
        // XY_<instanceID>_<currentMillis>.jpg.
        sb.append(imageType).append("_").append(pref.getInstanceID()).append("_").append(System.currentTimeMillis()).append(".jpg");

        return getFarmerImageDirectoryPath() + File.separator + sb;
    }
    public String getProfileImageFilePath(String imageName) {
        // Joins the name onto the Images folder without checking that the file exists.
        return getFarmerImageDirectoryPath() + File.separator + imageName;
    }
    public String getFarmerLandImageFilePathByIdProofAndType(String mFarmerCode,String mIdProofType,String mLandType) {
        // The database lookup uses the raw farmer code, before special characters are stripped.
        // mIdProofType and mLandType affect only this lookup, not the file name.
        int farmerLandImageSerialNumberByTypeIdProofNumberAndType = DatabaseUtils.getLastFarmerLandImageSerialNumberByTypeIdProofNumberAndType(this.mContext,mFarmerCode,mIdProofType,mLandType);
        mFarmerCode = removeAllSplCharacters(mFarmerCode);
        String fileName = Utils.generateFarmerIdentityFileNameByIdProofAndType(mFarmerCode, farmerLandImageSerialNumberByTypeIdProofNumberAndType); // always refreshing from last serial number to make it continually 1,2,3....n
        int serialNumber = Utils.getNextFileNumberByIdProofAndType(getFarmerImageDirectoryPath()+File.separator+fileName); // always it checks next number for Incrementation
        return getFarmerImageDirectoryPath() + File.separator + Utils.generateFarmerIdentityFileNameByIdProofAndType(mFarmerCode, serialNumber);
    }

    public String getFarmerIdentityImageFilePathDocumentUploadForBank(String mFarmerCode) {
      // Serial lookup uses image type "BD" and the raw code. Only the name built below uses the
      // stripped code.
      int fileSerialNumber = DatabaseUtils.getLastSerialNumberByImageTypeDocumentUpload(mContext,mFarmerCode,"BD");
        mFarmerCode = removeAllSplCharacters(mFarmerCode);
            String fileName = Utils.generateFarmerIdentityFileNameBank(mFarmerCode, fileSerialNumber);
        int serialNumber = Utils.getNextFileNumber(getFarmerImageDirectoryPath()+File.separator+fileName);
        return getFarmerImageDirectoryPath() + File.separator + Utils.generateFarmerIdentityFileNameBank(mFarmerCode, serialNumber);
    }

    public String getFarmerBankImageFilePath(String mFarmerCode) {

        // Same "BD" image type as the bank document upload path, but the farmer code is not
        // stripped here.
        String fileName = Utils.generateFarmerBankFileName(mFarmerCode, DatabaseUtils.getLastSerialNumberByImageType(mContext,mFarmerCode,"BD"));
        int serialNumber = Utils.getNextFileNumber(getFarmerImageDirectoryPath()+File.separator+fileName);
        return getFarmerImageDirectoryPath() + File.separator + Utils.generateFarmerBankFileName(mFarmerCode, serialNumber);
    }

    public String getFarmerLandImageFilePath(String mFarmerCode,String mIFSC,int mAccNo,String landType,int landNumber) {

        // Land map images use image type "M" keyed by landType. landNumber passes unchanged into
        // both name builds, and only the serial changes between them.
        String fileName = Utils.generateFarmerLandFileName(mFarmerCode, mIFSC, mAccNo, DatabaseUtils.getLastSerialNumberForLandByImageType(mContext,mFarmerCode,"M",landType),landNumber);
        int serialNumber = Utils.getNextLandFileNumber(getFarmerImageDirectoryPath()+File.separator+fileName);
        return getFarmerImageDirectoryPath() + File.separator + Utils.generateFarmerLandFileName(mFarmerCode, mIFSC, mAccNo, serialNumber,landNumber);
    }

    public String getFarmerLandImageFilePathByIdProofAndType(String mFarmerCode,String mIdProofType,String mLandType,int mLandSaNumber,String mIdType,int landNumber) {

        // Lookup uses image type "M" with the id proof and id type. mLandType and mLandSaNumber
        // appear only in the file name.
        int fileSerialNumber = DatabaseUtils.getLastSerialNumberForLandByImageTypeIdProofandIdType(mContext,mFarmerCode,mIdProofType,"M",mIdType);
        mFarmerCode = removeAllSplCharacters(mFarmerCode);
        String fileName = Utils.generateFarmerLandFileNameByIdPrrofAndType(mFarmerCode,mIdProofType,mLandType, mLandSaNumber, fileSerialNumber,landNumber);
        int serialNumber = Utils.getNextLandFileNumberByIdProofAndType(getFarmerImageDirectoryPath()+File.separator+fileName);
        return getFarmerImageDirectoryPath() + File.separator + Utils.generateFarmerLandFileNameByIdPrrofAndType(mFarmerCode,mIdProofType,mLandType, mLandSaNumber, serialNumber,landNumber);
    }

    public String getFarmerLandCertificateImageFilePath(String mFarmerCode,String mIFSC,int mAccNo,String landType,int landNumber) {

        // Same flow as the land image path, but with image type "C" and the certificate name
        // builder.
        String fileName = Utils.generateFarmerLandCerificateFileName(mFarmerCode, mIFSC, mAccNo, DatabaseUtils.getLastSerialNumberForLandByImageType(mContext,mFarmerCode,"C",landType),landNumber);
        int serialNumber = Utils.getNextLandFileNumber(getFarmerImageDirectoryPath()+File.separator+fileName);
        return getFarmerImageDirectoryPath() + File.separator + Utils.generateFarmerLandCerificateFileName(mFarmerCode, mIFSC, mAccNo, serialNumber,landNumber);
    }

    public String getFarmerLandCertificateImageFilePathWithIdProofNadType(String mFarmerCode,String mIdProofType,String  mLandType,int mLandSaNumber,String mIdType ,int landNumber) {

        // Certificate counterpart of the six-argument land method, using image type "C".
        int fileSerialNumber = DatabaseUtils.getLastSerialNumberForLandByImageTypeIdProofandIdType(mContext,mFarmerCode,mIdProofType,"C",mIdType);
        mFarmerCode = removeAllSplCharacters(mFarmerCode);
        String fileName = Utils.generateFarmerLandCerificateFileNameByIdProofAndType(mFarmerCode,mIdProofType,mLandType, mLandSaNumber, fileSerialNumber,landNumber);
        int serialNumber = Utils.getNextLandFileNumberByIdProofAndType(getFarmerImageDirectoryPath()+File.separator+fileName);
        return getFarmerImageDirectoryPath() + File.separator + Utils.generateFarmerLandCerificateFileNameByIdProofAndType(mFarmerCode,mIdProofType, mLandType,mLandSaNumber, serialNumber,landNumber);
    }


    public String getFarmerYeildCertificateImageFilePath(String mFarmerCode,String mIFSC,int mAccNo,int landNumber) {
        // Yield certificates use image type "YL", and the serial lookup is keyed by the IFSC value
        // rather than a land type.
        String fileName = Utils.generateFarmerYieldCertificateFileName(mFarmerCode, mIFSC, mAccNo, DatabaseUtils.getLastSerialNumberForYeildByImageType(mContext,mFarmerCode,"YL",mIFSC),landNumber);
        int serialNumber = Utils.getNextLandFileNumber(getFarmerImageDirectoryPath() + File.separator + fileName);
        return getFarmerImageDirectoryPath() + File.separator + Utils.generateFarmerYieldCertificateFileName(mFarmerCode, mIFSC, mAccNo, serialNumber, landNumber);
    }

    /**
     * Replaces any existing file with the given bytes. The stream is closed even if the write
     * throws.
     */
    public void saveFile(File file, byte[] imageBytes) throws IOException {
        // The old content is deleted before writing, so if the write fails the file stays,
        // possibly partial, and the old data is gone. createNewFile throws IOException if the
        // parent folder is missing.
        if (file.exists()) { file.delete();}
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        try {
            bos.write(imageBytes);
            bos.flush();
        } finally {
            // Closing the buffered stream also closes the FileOutputStream beneath it.
            bos.close();
        }

    }
    public void saveFile(String filePath, byte[] imageBytes) throws IOException {
        saveFile(new File(filePath), imageBytes);
    }

    public String getFileName(String filePath) {
        return getFileName(new File(filePath));
    }
    public String getFileName(File file) {
        // Returns only the last path segment, e.g. ".../Images/FP_1_2.jpg" gives "FP_1_2.jpg".
        return file.getName();
    }

    private void deleteFile(File file) throws IOException {
        if (file != null) {

            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    public void deleteSingleFile(File file) throws IOException {
        // A null file is ignored, and delete's result is not checked.
        if (file != null) {
            file.delete();
        }
    }

    public String getPDFDirPath() {
        return PDF_PATH;
    }

    public String getPDFFilePath(String pdfFileName) {
        // The extension is always appended, so "report" gives <root>/PDFs/report.pdf and
        // "report.pdf" gives report.pdf.pdf.
        return getPDFDirPath()+ File.separator + pdfFileName + PDF_EXT;
    }
}
