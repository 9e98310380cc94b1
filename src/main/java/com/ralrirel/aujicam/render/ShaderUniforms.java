/*
 * Looks up and caches, once per linked program, the location of the vertex attribute and of the
 * uniforms the renderer sets. A name missing from the shader, or removed as unused by the
 * compiler, gives -1, and GL ignores uniform calls at -1. This lets one class serve programs that
 * use only some of these inputs. The program's GL context must be current when an instance is
 * built.
 */
package com.ralrirel.aujicam.render;

import android.opengl.GLES20;

public class ShaderUniforms {
    public int vertexLocation;
    public int texLocation, lutLocation, tex2Location, rgbScaleLocation, colMatLocation, colAddLocation,
            alphaLocation, coordMatLocation;
    public int camMatLocation, clipLocation;
    public int program, settingsLocation, sizeLocation, mirrorDetectorLocation;


    public ShaderUniforms(int program) {
        this.program = program;
        // This is the only attribute; all other fields are uniform locations.
        vertexLocation = GLES20.glGetAttribLocation(program, "a_vertex");
        texLocation = GLES20.glGetUniformLocation(program, "u_tex");
        tex2Location = GLES20.glGetUniformLocation(program, "u_tex2");
        lutLocation = GLES20.glGetUniformLocation(program, "u_lut");
        rgbScaleLocation = GLES20.glGetUniformLocation(program, "u_rgbScale");
        colMatLocation = GLES20.glGetUniformLocation(program, "u_colMat");
        colAddLocation = GLES20.glGetUniformLocation(program, "u_colAdd");
        alphaLocation = GLES20.glGetUniformLocation(program, "u_alpha");
        coordMatLocation = GLES20.glGetUniformLocation(program, "u_coordMat");
        camMatLocation = GLES20.glGetUniformLocation(program, "u_camMat");
        clipLocation = GLES20.glGetUniformLocation(program, "u_clip");
        sizeLocation = GLES20.glGetUniformLocation(program, "u_size");
        settingsLocation = GLES20.glGetUniformLocation(program, "u_settings");
        mirrorDetectorLocation = GLES20.glGetUniformLocation(program, "u_mirrorDetector");
    }
}
